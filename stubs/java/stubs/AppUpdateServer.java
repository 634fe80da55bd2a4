/*
 * Stands in for the app's update service, the AppUpdateControl add-on that the code reaches at
 * 203.0.113.10:2011 (and its contact list at 203.0.113.20:2000). It keeps the releases it is given
 * and answers an update check (getNeedUpdateInfo) with the newest release above the version the
 * app sends, with each file's id, name and MD5, or with no files when the app is current; serves a
 * release file (downFile), from the offset a Range header asks for; stores feedback
 * (submitFeedBackInfo) with its attachments and lists it back per machine
 * (getAccountInteractionHistoryList); stores crash reports (submitDumpInfo); lists the contacts it
 * holds (getContactList).
 * Run: java stubs.AppUpdateServer [port [app_name version file]] (default port 2011), or start(0)
 * from a test; the properties egstar.appupdate.host/port and egstar.contact.host/port point the
 * app at it.
 */
package stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AppUpdateServer extends WebService {
	private final List<Release> mReleases = new ArrayList<>();
	private final List<Map<String, Object>> mFeedback = new ArrayList<>();
	private final List<Map<String, String>> mCrashReports = new ArrayList<>();
	private final List<Map<String, Object>> mContacts = new ArrayList<>();

	private static class Release {
		String appName, version, description, fileName, md5;
		byte[] file;
		int id;
	}

	private AppUpdateServer(int port) throws IOException {
		super(port);
	}

	public static AppUpdateServer start(int port) throws IOException {
		return new AppUpdateServer(port);
	}

	/** Offers a release of an app: its version, what is new in it, and its installation file. */
	public synchronized void addRelease(String appName, String version, String description, String fileName, byte[] file) {
		Release release = new Release();
		release.appName = appName;
		release.version = version;
		release.description = description;
		release.fileName = fileName;
		release.file = file;
		release.md5 = digest("MD5", file);
		release.id = mReleases.size() + 1;
		mReleases.add(release);
	}

	/** Adds a contact that getContactList lists: a name and a phone number. */
	public synchronized void addContact(String name, String phone) {
		mContacts.add(json("name", name, "phone", phone));
	}

	/** The crash reports received, each with the fields the app posted. */
	public synchronized List<Map<String, String>> getCrashReports() {
		return new ArrayList<>(mCrashReports);
	}

	@Override
	protected synchronized Object answer(Request request) {
		Map<String, String> f = request.fields;
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		switch (request.action) {
		case "getNeedUpdateInfo": {
			Release newest = null;
			for (Release release : mReleases) {
				if (release.appName.equals(f.get("app_name")) && compareVersions(release.version, f.get("app_version")) > 0
						&& (newest == null || compareVersions(release.version, newest.version) > 0)) {
					newest = release;
				}
			}
			if (newest == null) {
				return json("version", String.valueOf(f.get("app_version")), "description", "", "files", new ArrayList<>());
			}
			return json("version", newest.version, "description", newest.description,
					"files", List.of(json("id", newest.id, "name", newest.fileName, "md5", newest.md5)));
		}
		case "downFile":
			for (Release release : mReleases) {
				if (String.valueOf(release.id).equals(f.get("file_id")) && release.appName.equals(f.get("app_name"))) {
					return new Download(release.file);
				}
			}
			return null;
		case "submitFeedBackInfo": {
			String description = f.getOrDefault("app_feedback_des", "").trim();
			if (description.isEmpty() || f.getOrDefault("machine_id", "").isEmpty()) {
				return json("status", 0, "info", "A description and a machine id are needed");
			}
			List<Object> files = new ArrayList<>();
			request.files.forEach((name, bytes) -> files.add(json("name", name, "size", bytes.length)));
			mFeedback.add(json("machine_id", f.get("machine_id"), "app_name", f.get("app_name"),
					"app_version", f.get("app_version"), "contract", f.get("app_feedback_contract"),
					"ask", description, "ask_time", now, "files", files, "answer", "", "answer_time", ""));
			return json("status", 1, "info", "Feedback " + mFeedback.size() + " stored");
		}
		case "getAccountInteractionHistoryList": {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> item : mFeedback) {
				if (item.get("machine_id").equals(f.get("machine_id"))) {
					list.add(item);
				}
			}
			return json("status", 1, "info", list);
		}
		case "submitDumpInfo":
			if (f.getOrDefault("app_dump_data", "").isEmpty()) {
				return json("status", 0, "info", "No report");
			}
			mCrashReports.add(Map.copyOf(f));
			return json("status", 1, "info", "Report " + mCrashReports.size() + " stored");
		case "getContactList":
			return json("status", 1, "info", mContacts);
		default:
			return null;
		}
	}

	/** Compares dotted versions part by part as numbers: "1.10" is above "1.9". */
	static int compareVersions(String a, String b) {
		String[] x = String.valueOf(a).split("\\.");
		String[] y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	public static void main(String[] args) throws Exception {
		AppUpdateServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 2011);
		if (args.length > 3) {
			server.addRelease(args[1], args[2], "Release " + args[2], Paths.get(args[3]).getFileName().toString(),
					Files.readAllBytes(Paths.get(args[3])));
		}
		System.out.println("update, feedback and crash report service on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
