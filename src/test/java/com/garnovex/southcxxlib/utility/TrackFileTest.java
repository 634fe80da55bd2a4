/*
 * Round-trips the track file, the track remark file and the project file. One object records track
 * nodes while a second object opens the same file and reads them back. Remarks are written, closed
 * and reopened through a single object, and project settings are checked after a save and a load.
 * A file of the wrong kind, a missing file and junk content each make the open or load return
 * false.
 */
package com.garnovex.southcxxlib.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrackFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Recording as TrackManage does it, while another file object shows the track. */
	@Test
	public void trackAndRemarksRoundTrip() throws Exception {
		String track = tmp.getRoot() + "/walk.track", remarks = tmp.getRoot() + "/walk.Remark";
		CTrackFile recorder = new CTrackFile();
		assertTrue(recorder.CreateTrack(track));
		TrackNode node = new TrackNode();
		node.setLatitude(30.123456789);
		node.setLongitude(114.5);
		node.setAltitude(21.5);
		node.setVelocity(1.25f);
		node.setITime(1700000000123L);
		// The same node object is reused for the second write with only the latitude changed, and
		// the reads show that each write kept its own values.
		recorder.WriteTrackNode(node);
		node.setLatitude(30.2);
		recorder.WriteTrackNode(node);

		CTrackFile viewer = new CTrackFile();
		// The viewer opens the track while the recorder still has it open, so nodes written so far
		// are already readable by another file object.
		assertTrue(viewer.OpenTrack(track));
		assertEquals(2, viewer.GetTrackSize());
		TrackNode first = viewer.GetTrackNode(0);
		assertEquals(30.123456789, first.getLatitude(), 0);
		assertEquals(1.25f, first.getVelocity(), 0);
		// The long time and the float velocity come back exactly, as does the full double
		// latitude.
		assertEquals(1700000000123L, first.getITime());
		assertEquals(30.2, viewer.GetTrackNode(1).getLatitude(), 0);
		recorder.Close();

		CTrackRemarkFile remarkFile = new CTrackRemarkFile();
		assertTrue(remarkFile.CreateTrackRemark(remarks));
		TrackRemarkNode remark = new TrackRemarkNode();
		remark.setLatitude(30.2);
		remark.setLabel("桥");
		remark.setPhoto("a.jpg;");
		remarkFile.WriteTrackRemarkNode(remark);
		remarkFile.Close();
		assertTrue(remarkFile.OpenTrackRemark(remarks));
		assertEquals(1, remarkFile.GetTrackRemarkSize());
		assertEquals("桥", remarkFile.GetTrackRemarkNode(0).getLabel());
		assertEquals("a.jpg;", remarkFile.GetTrackRemarkNode(0).getPhoto());

		// A remark file is not accepted as a track.
		assertFalse(viewer.OpenTrack(remarks));
		assertFalse(viewer.OpenTrack(tmp.getRoot() + "/none.track"));
	}

	@Test
	public void projectFileRoundTrip() throws Exception {
		String name = tmp.getRoot() + "/p1.gp";
		ProjectConfig config = new ProjectConfig();
		config.setOperator("李工");
		// Both a real newline and a literal backslash followed by n must come back unchanged, so
		// saving must not turn one into the other.
		config.setRemark("line1\nline2 \\n");
		config.setDicName("default.dic");
		assertTrue(config.SaveasFile(name));

		ProjectConfig loaded = new ProjectConfig();
		assertTrue(loaded.LoadformFile(name));
		assertEquals("李工", loaded.getOperator());
		assertEquals("line1\nline2 \\n", loaded.getRemark());
		// A creation time that was never set loads as an empty string.
		assertEquals("", loaded.getCreateTime());

		// After the file is overwritten with junk, loading returns false.
		Files.write(Paths.get(name), "junk".getBytes());
		assertFalse(loaded.LoadformFile(name));
	}
}
