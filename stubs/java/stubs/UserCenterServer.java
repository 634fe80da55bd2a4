/*
 * Stands in for the app's user service (lbs.mapservice.example: ucenter/member apiRegister and
 * apiLogin) and its file-sync service (sync-server.example: datamanager/index), which share the
 * accounts. A registration keeps the user with the SHA-1 of the password; a login or a sync access
 * check is granted only when its signature is that SHA-1 (lower-case hex, as the login screens
 * send it), and an access check hands out a token. With the token, project files are uploaded into
 * the user's folders (@sys, @stakeout, @road, @surface...), listed with their id, MD5 and time,
 * downloaded and deleted; a stale token is answered with status 10001.
 * Run: java stubs.UserCenterServer [port] (default 8080), or start(0) from a test; the properties
 * egstar.user.host/port and egstar.sync.host/port point the app at it.
 */
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UserCenterServer extends WebService {
	private final Map<String, String> mPasswordDigests = new HashMap<>();
	private final Map<String, String> mTokens = new HashMap<>();
	private final Map<String, Set<String>> mFolders = new HashMap<>();
	private final List<SyncFile> mFiles = new ArrayList<>();
	private int mLastFileId;

	private static class SyncFile {
		String user, folder, name, md5, time;
		byte[] bytes;
		int id;
	}

	private UserCenterServer(int port) throws IOException {
		super(port);
	}

	public static UserCenterServer start(int port) throws IOException {
		return new UserCenterServer(port);
	}

	@Override
	protected synchronized Object answer(Request request) {
		Map<String, String> f = request.fields;
		String user = f.getOrDefault("user_name", "");
		switch (request.action) {
		case "apiRegister": {
			String password = f.getOrDefault("user_passwd", "");
			if (user.isEmpty() || password.isEmpty()) {
				return json("status", 0, "info", "A user name and a password are needed");
			}
			if (mPasswordDigests.containsKey(user)) {
				return json("status", 0, "info", "The user name is taken");
			}
			mPasswordDigests.put(user, digest("SHA-1", password.getBytes(StandardCharsets.UTF_8)));
			return json("status", 1, "info", "Registered");
		}
		case "apiLogin":
			if (!mPasswordDigests.containsKey(user)) {
				return json("status", 0, "info", "No such user");
			}
			return signed(f)
					? json("status", 1, "info", "Logged in")
					: json("status", 0, "info", "Wrong password");
		case "apiCheckAccess": {
			if (!signed(f)) {
				return json("status", 0, "info", "Wrong user name or password");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			mTokens.values().remove(user);
			mTokens.put(token, user);
			return json("status", 1, "info", "Access granted", "token", token);
		}
		case "apiCreateDir":
			if (!user.equals(mTokens.get(f.get("token")))) {
				return json("status", json("status", 10001), "info", "Token expired");
			}
			folders(user).add("@" + f.getOrDefault("dir_name", ""));
			return json("status", json("status", 1), "info", "Folder ready");
		case "apiFilesInfo":
		case "apiUploadFile":
		case "apiDownloadFile":
		case "apiDeleteFiles":
			if (!user.equals(mTokens.get(f.get("token")))) {
				return json("status", 10001, "info", "Token expired");
			}
			return files(request, user);
		default:
			return null;
		}
	}

	private Object files(Request request, String user) {
		Map<String, String> f = request.fields;
		switch (request.action) {
		case "apiFilesInfo": {
			if (!folders(user).contains(f.get("dir_name"))) {
				return json("status", 0, "info", "No such folder");
			}
			List<Object> list = new ArrayList<>();
			for (SyncFile file : mFiles) {
				if (file.user.equals(user) && file.folder.equals(f.get("dir_name"))) {
					list.add(json("file_id", String.valueOf(file.id), "file_name", file.name, "md5", file.md5,
							"create_time", file.time));
				}
			}
			return json("status", 1, "info", list);
		}
		case "apiUploadFile": {
			String folder = f.getOrDefault("dir_parent", "@");
			if (request.files.isEmpty()) {
				return json("status", 0, "info", "No file");
			}
			folders(user).add(folder);
			request.files.forEach((name, bytes) -> {
				mFiles.removeIf(old -> old.user.equals(user) && old.folder.equals(folder) && old.name.equals(name));
				SyncFile file = new SyncFile();
				file.user = user;
				file.folder = folder;
				file.name = name;
				file.bytes = bytes;
				file.md5 = digest("MD5", bytes);
				file.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				file.id = ++mLastFileId;
				mFiles.add(file);
			});
			return json("status", 1, "info", request.files.size() + " file(s) stored");
		}
		case "apiDownloadFile":
			for (SyncFile file : mFiles) {
				if (file.user.equals(user) && String.valueOf(file.id).equals(f.get("file_id"))) {
					return new Download(file.bytes);
				}
			}
			return null;
		default:
			boolean removed = mFiles.removeIf(file -> file.user.equals(user)
					&& String.valueOf(file.id).equals(f.get("files_id")));
			return json("status", removed ? 1 : 0, "info", removed ? "Deleted" : "No such file");
		}
	}

	private boolean signed(Map<String, String> f) {
		String digest = mPasswordDigests.get(f.getOrDefault("user_name", ""));
		return digest != null && digest.equalsIgnoreCase(f.getOrDefault("signature", ""));
	}

	private Set<String> folders(String user) {
		return mFolders.computeIfAbsent(user, u -> new HashSet<>());
	}

	public static void main(String[] args) throws Exception {
		UserCenterServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("user and file-sync service on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
