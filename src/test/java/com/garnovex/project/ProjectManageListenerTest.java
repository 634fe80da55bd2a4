/*
 * Exercises the ProjectManage singleton against storage laid out as on a first start: each test
 * hands the config wrapper the Robolectric application, makes the storage folders, copies a
 * dictionary and a coordinate-system file from the assets, and uses a project name made new with
 * System.nanoTime. The first test records the ProjectListener callbacks in a list and checks them
 * against the return codes of create and open. It then checks that LayerConfigManage holds one
 * data-type-0 layer per dictionary entity. The second test checks that a create refused for its
 * dictionary leaves no project folder, so the same name then succeeds.
 */
package com.garnovex.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.draw.LayerConfigItem;
import com.garnovex.draw.LayerConfigManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Projects created and opened through ProjectManage tell its ProjectListener, and give the map a layer per dictionary entity. */
@RunWith(RobolectricTestRunner.class)
public class ProjectManageListenerTest {

	@Test
	public void createOpenAndFailedOpenFireTheListenerInOrder() throws Exception {
		// The config wrapper gets the application before ProjectManage is asked for any directory.
		ProgramConfigWrapper.GetInstance(RuntimeEnvironment.getApplication());
		ProjectManage projects = ProjectManage.GetInstance();
		// The folders are made again: the storage folder of an earlier test may be gone.
		for (String strDir : new String[] { projects.GetProjectDataDirectory(), projects.GetDicDataDirectory(),
				projects.GetCoordSysDataDirectory(), projects.GetConfigDataDirectory() })
			new File(strDir).mkdirs();
		// What the main screen copies from the assets on first start.
		IOFileManage.copyFile("002_com/src/main/assets/Dic/DefaultTemplet2_en.gdd", projects.GetDicDataDirectory() + "/defaulttemplet2.gdd");
		// The create calls below name these two files as they are stored here, defaulttemplet2.gdd
		// and WGS84.sys.
		IOFileManage.copyFile("002_com/src/main/assets/CoordSys/WGS84.sys", projects.GetCoordSysDataDirectory() + "/WGS84.sys");
		// The nanoTime suffix gives a name no earlier run has used, so the first CreateProject is
		// not refused as a duplicate.
		String strName = "listener" + System.nanoTime();

		// Final so the anonymous listener can add to it; entries land in the order the callbacks
		// fire.
		final List<String> events = new ArrayList<String>();
		projects.setProjectListener(new ProjectListener() {
			public void ProjectOpen() {
				// The name is read when the callback fires, so each entry shows which project had
				// just opened.
				events.add("open " + ProjectManage.GetInstance().GetProjectName());
			}
			public void ProjectClose() {
				events.add("close");
			}
		});

		// 0 is success, and the project is left open.
		assertEquals(0, projects.CreateProject(strName, "defaulttemplet2.gdd", "WGS84.sys", "2024-01-01", "me", ""));
		assertTrue(projects.IsOpen());
		// Creating the same name again returns 2, and the expected event list shows no callback
		// from this refused call.
		assertEquals(2, projects.CreateProject(strName, "defaulttemplet2.gdd", "WGS84.sys", "2024-01-01", "me", ""));
		// Opening while the project is already open yields close then open in the event list.
		assertEquals(0, projects.OpenProject(strName));
		// A missing project returns 1, and the last event shows the open project was still closed.
		assertEquals(1, projects.OpenProject(strName + "_missing"));
		// Trace: create gives open, OpenProject gives close and open, the failed open gives close,
		// four entries in all.
		assertEquals("[open " + strName + ", close, open " + strName + ", close]", events.toString());

		// Each entity of the open project's dictionary is expected to have a layer of data type 0.
		long nEntities = projects.GetGisDicManage().GetEntityCount();
		assertTrue(nEntities > 0);
		assertEquals(nEntities, LayerConfigManage.GetInstance().getLayerSizeforType(0));
		// The item is built from the name and type of entity 0 with data type 0, and must be found
		// among the configured layers.
		LayerConfigItem item = new LayerConfigItem();
		item.nDataType = 0;
		item.strLayerName = projects.GetGisDicManage().GetDicEntity(0).getM_strName();
		item.nEntityType = projects.GetGisDicManage().GetDicEntity(0).getM_nType();
		assertTrue(LayerConfigManage.GetInstance().isLayerinList(item));
	}

	@Test
	public void aDictionaryThatFailsToLoadLeavesNoProjectFolder() throws Exception {
		ProgramConfigWrapper.GetInstance(RuntimeEnvironment.getApplication());
		ProjectManage projects = ProjectManage.GetInstance();
		for (String strDir : new String[] { projects.GetProjectDataDirectory(), projects.GetDicDataDirectory(),
				projects.GetCoordSysDataDirectory(), projects.GetTempDirectory() })
			new File(strDir).mkdirs();
		IOFileManage.copyFile("002_com/src/main/assets/Dic/DefaultTemplet2_en.gdd", projects.GetDicDataDirectory() + "/defaulttemplet2.gdd");
		IOFileManage.copyFile("002_com/src/main/assets/CoordSys/WGS84.sys", projects.GetCoordSysDataDirectory() + "/WGS84.sys");
		// The temp folder gets its own copy of the coordinate-system file before CreateNewProject
		// runs.
		IOFileManage.copyFile("002_com/src/main/assets/CoordSys/WGS84.sys", projects.GetTempDirectory() + "/WGS84.sys");
		String strName = "nodic" + System.nanoTime();
		// This is where a project named strName would be stored; it must not appear after either
		// refusal.
		File folder = new File(projects.GetProjectDataDirectory(), strName);

		// From the library's system (CreateProject), then from the new-project screen's (CreateNewProject):
		// refused for the dictionary, the name stays free for a try with one that loads.
		assertEquals(4, projects.CreateProject(strName, "missing.gdd", "WGS84.sys", "2024-01-01", "me", ""));
		assertFalse(folder.exists());
		assertEquals(4, projects.CreateNewProject(strName, "missing.gdd", "WGS84.sys", "2024-01-01", "me", ""));
		assertFalse(folder.exists());
		// The same name succeeds here only because the two refused calls left no folder behind.
		assertEquals(0, projects.CreateNewProject(strName, "defaulttemplet2.gdd", "WGS84.sys", "2024-01-01", "me", ""));
		assertTrue(projects.IsOpen());
		assertEquals(strName, projects.GetProjectName());
	}
}
