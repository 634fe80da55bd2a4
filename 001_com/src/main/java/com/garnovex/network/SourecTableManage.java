package com.garnovex.network;

import java.util.ArrayList;

/**
 * An NTRIP caster's source table: the STR records (data streams) of a "GET /" reply. CAS and NET
 * records, the header lines and ENDSOURCETABLE are skipped.
 */
public class SourecTableManage {

	/** One STR record; strMountpoint is its second field. */
	public static class StreamDetails {
		public String strMountpoint;
	}

	private final ArrayList<StreamDetails> mStreams = new ArrayList<StreamDetails>();

	/** Replaces the streams held with those of strTable. */
	public void parse(String strTable) {
		mStreams.clear();
		for (String strLine : strTable.split("\r?\n")) {
			String[] fields = strLine.split(";");
			if (fields.length >= 2 && fields[0].trim().equals("STR") && fields[1].length() > 0) {
				StreamDetails details = new StreamDetails();
				details.strMountpoint = fields[1];
				mStreams.add(details);
			}
		}
	}

	public int getSize() {
		return mStreams.size();
	}

	public StreamDetails getStreamDetails(int nIndex) {
		return mStreams.get(nIndex);
	}
}
