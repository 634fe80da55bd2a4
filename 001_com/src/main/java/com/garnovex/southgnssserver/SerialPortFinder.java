package com.garnovex.southgnssserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Serial ports of this device: the /dev entries of every tty driver of type "serial" that
 * /proc/tty/drivers lists.
 */
public class SerialPortFinder {

	/** Full paths such as "/dev/ttyS1", sorted; empty when none is found. */
	public String[] getAllDevicesPath() {
		ArrayList<String> devices = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/tty/drivers"));
			String strLine;
			while ((strLine = reader.readLine()) != null) {
				String[] fields = strLine.trim().split("\\s+");
				if (fields.length < 5 || !fields[fields.length - 1].equals("serial")) {
					continue;
				}
				File prefix = new File(fields[fields.length - 4]);
				File[] files = prefix.getParentFile() == null ? null : prefix.getParentFile().listFiles();
				if (files == null) {
					continue;
				}
				for (File file : files) {
					if (file.getName().startsWith(prefix.getName()) && !devices.contains(file.getPath())) {
						devices.add(file.getPath());
					}
				}
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		Collections.sort(devices);
		return devices.toArray(new String[devices.size()]);
	}
}
