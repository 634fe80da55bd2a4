#!/usr/bin/env python3
"""Writes 002_com/src/main/res/values/public.xml and ids.xml from the committed R classes.

Each resource that the res folder holds and a committed R class names is pinned to the id
that R gives it, so that aapt's R classes agree with the committed ones. Every pinned id
is declared in ids.xml. Run it after adding or removing resources.
"""
import glob, os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, "002_com/src/main/res")
R_FILES = ["002_com/src/main/java/com/garnovex/egstar/R.java",
           "002_com/src/main/java/com/zallerel/ui/R.java"]
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "string-array": "array", "integer-array": "array", "array": "array", "attr": "attr"}


def committed_ids():
    ids = {}
    for name in R_FILES:
        kind = None
        for line in open(os.path.join(ROOT, name), encoding="utf-8"):
            m = re.search(r"static final class (\w+)", line)
            if m:
                kind = m.group(1)
            m = re.search(r"(?:static final|final static) int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)", line)
            if m and kind != "styleable":
                ids.setdefault((kind, m.group(1)), int(m.group(2), 0))
    return ids


def held_resources():
    held = set()
    for folder in glob.glob(os.path.join(RES, "*")):
        kind = os.path.basename(folder).split("-")[0]
        for path in glob.glob(os.path.join(folder, "*")):
            name = os.path.basename(path).split(".")[0]
            if kind != "values":
                held.add((kind, name))
            text = open(path, encoding="utf-8", errors="replace").read()
            if kind == "values" and not path.endswith(("public.xml", "ids.xml")):
                for tag, name in re.findall(r"<([\w-]+)\s+name=\"([\w.]+)\"", text):
                    if tag in VALUE_TAGS:
                        held.add((VALUE_TAGS[tag], name.replace(".", "_")))
                for name in re.findall(r"<item\s+type=\"id\"\s+name=\"(\w+)\"", text):
                    held.add(("id", name))
            for name in re.findall(r"@\+id/(\w+)", text):
                held.add(("id", name))
    return held


def code_ids():
    used = set()
    for path in glob.glob(os.path.join(ROOT, "0*_com/src/main/java/**/*.java"), recursive=True):
        used.update(re.findall(r"\bR\.id\.(\w+)", open(path, encoding="utf-8", errors="replace").read()))
    return used


def main():
    ids = committed_ids()
    held = held_resources()
    pinned_ids = sorted(n for (k, n) in ids if k == "id" and (("id", n) in held or n in code_ids()))
    style_names = {}
    for path in glob.glob(os.path.join(RES, "values", "*.xml")):
        for name in re.findall(r"<style\s+name=\"([\w.]+)\"", open(path, encoding="utf-8").read()):
            style_names[name.replace(".", "_")] = name
    out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (kind, name), value in sorted(ids.items(), key=lambda item: item[1]):
        if (kind, name) in held or (kind == "id" and name in pinned_ids):
            shown = style_names.get(name, name) if kind == "style" else name
            out.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, shown, value))
    out.append("</resources>")
    with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("\n".join(out) + "\n")
    out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    out += ['    <item type="id" name="%s"/>' % name for name in pinned_ids]
    out.append("</resources>")
    with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as f:
        f.write("\n".join(out) + "\n")


if __name__ == "__main__":
    main()
