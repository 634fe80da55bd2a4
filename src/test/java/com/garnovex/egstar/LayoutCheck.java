package com.garnovex.egstar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Checks that a layout inflates and holds each view its code looks up, of the class the code casts
 * it to, and that a menu holds the items its screen handles.
 */
public final class LayoutCheck {

	private static final String[] PACKAGES = { "android.widget.", "android.view.", "android.support.v4.view.",
			"com.garnovex.customwidget.", "com.garnovex.surface.", "com.zallerel.listview." };

	private LayoutCheck() {
	}

	/**
	 * The views as "id[:Class]", blank-separated: "." is the layout's root, a class without a package
	 * is looked up in PACKAGES, an id without a class is of the given one.
	 */
	public static void layout(Context context, String layout, String views, Class<?> byDefault) throws ClassNotFoundException {
		View root = LayoutInflater.from(context).inflate(id(context, layout, "layout"), null);
		for (String view : views.trim().split("\\s+")) {
			if (view.isEmpty()) {
				continue;
			}
			String[] idType = view.split(":");
			View found = idType[0].equals(".") ? root : root.findViewById(id(context, idType[0], "id"));
			assertNotNull(layout + " lacks " + idType[0], found);
			Class<?> type = idType.length > 1 ? type(idType[1]) : byDefault;
			assertTrue(layout + ": " + idType[0] + " is no " + type.getName(), type.isInstance(found));
		}
	}

	/** The items as ids, blank-separated. */
	public static void menu(Context context, String menu, String items) {
		Menu inflated = new PopupMenu(context, new View(context)).getMenu();
		new MenuInflater(context).inflate(id(context, menu, "menu"), inflated);
		for (String item : items.split(" ")) {
			assertNotNull(menu + " lacks " + item, inflated.findItem(id(context, item, "id")));
		}
	}

	private static int id(Context context, String name, String type) {
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		assertTrue("no " + type + " " + name, id != 0);
		return id;
	}

	private static Class<?> type(String name) throws ClassNotFoundException {
		if (name.contains(".")) {
			return Class.forName(name);
		}
		for (String prefix : PACKAGES) {
			try {
				return Class.forName(prefix + name);
			} catch (ClassNotFoundException e) {
				// the next package
			}
		}
		throw new ClassNotFoundException(name);
	}
}
