/*
 * Scans the project data directory in the background and builds a list of project summaries,
 * current project first and the rest sorted by create time, newest first. Each project that loads
 * is also streamed to the listener through publishProgress while the scan goes on, and the final
 * list arrives in onPostExecute. The fragment is retained across activity recreation, so RunTask
 * and UpdateListener can attach a new listener to a scan that is still running instead of starting
 * another. mAsynBackAutoRunning is shared between the background task and the fragment's methods.
 */
package com.garnovex.task;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;

import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.ControlDataSourceProject;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.utility.ProjectConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoadProjectListRetainedFragment extends Fragment {
	
	
	/**
	 * Per-project summary passed to the listener; string fields start empty rather than null.
	 */
	public class TrasnferData{
		public boolean isCurrent = false;
		public String projectNameString = new String();
		public String operatioName = new String();
		public String createTime = new String();
		public String thumbImg = new String();
		public String remark = new String();
		public String projectCoverageName = new String();
		public String projectCoordinateSystemName = new String();
	}
	
	private class LoadProjectTask extends AsyncTask<Void, TrasnferData, ArrayList<TrasnferData> > {
		
		//回调函数
		private WeakReference<OnAsyncLoadProjectTaskListener> mOnListener;
		
		//为异步自动化处理任务设置回调函数
		public void SetAsyncLoadProjectTaskListener(OnAsyncLoadProjectTaskListener listener) {
			// The old weak reference is cleared before it is replaced, so a stale listener cannot
			// be reached through it.
			if(mOnListener != null){
				mOnListener.clear();
			}
			mOnListener = new WeakReference<OnAsyncLoadProjectTaskListener>(listener);
		}
		
		@Override
		protected ArrayList<TrasnferData> doInBackground(Void... params) {
			
			// Empties the project items list kept by ControlDataSourceManager; this happens on the
			// background thread before the scan starts.
			LinkedList<ControlDataSourceProject.ControlDataSourceProjectItem> projectItemsList = ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList();
			projectItemsList.clear();
			ProjectManage proManage = ProjectManage.GetInstance();
			File projDirectory = new File(proManage.GetProjectDataDirectory());
			
			ProjectConfig m_Project = new ProjectConfig();

			// listFiles returns null when the directory is missing or unreadable, in which case
			// the task returns null instead of a list.
			File[] childFileArray = projDirectory.listFiles();
			//可以遍历所有的工程
			if(childFileArray != null){
				
				TrasnferData currentProjectData = null;
				ArrayList<TrasnferData> projectListDatas = new ArrayList<TrasnferData>();
				
				for(int i = 0; i < childFileArray.length; i++)
				{
					OnAsyncLoadProjectTaskListener listener = mOnListener.get();
					
					if(childFileArray[i].isDirectory())
					{
						// First tries a config named after its folder, e.g. folder Road1 gives
						// Road1/Road1.gp.
						String strProjectName = childFileArray[i].getPath() + "/" + childFileArray[i].getName() + ".gp";
						if(!m_Project.LoadformFile(strProjectName))
						{
							// Falls back to the first .gp file found in the folder; if there is
							// none the same path is tried again, fails, and the folder is skipped.
							File [] childFile = IOFileManage.getChildFiles(childFileArray[i].getPath(), ".gp");
							if(childFile != null && childFile.length >= 1){
								strProjectName = childFileArray[i].getPath() + "/" + (childFile[0].getName());
							}
							if(!m_Project.LoadformFile(strProjectName))
							{
								continue;
							}
						}
						
						TrasnferData value = new TrasnferData();
						value.projectNameString = childFileArray[i].getName();
						value.operatioName = m_Project.getOperator();
						value.createTime = m_Project.getCreateTime();
						// Thumbnail path is built by convention; the file's existence is not
						// checked.
						value.thumbImg = childFileArray[i].getPath() + "/img.png";
						value.projectCoverageName = m_Project.getDicName();
						value.remark = m_Project.getRemark();
						value.projectCoordinateSystemName = m_Project.getProjName();
						
						// The current project is matched by folder name ignoring case and is kept
						// out of the sorted part.
						if(!proManage.GetProjectName().equalsIgnoreCase(childFileArray[i].getName())){
							
							int j = 0;
							// Insertion sort on createTime as text: the new item goes before the
							// first item whose time compares smaller. Example: list [D, B], new C
							// stops at j = 1, giving [D, C, B]; an equal time does not stop the
							// loop, so ties keep scan order.
							for (j = 0; j < projectListDatas.size(); j++) {
								TrasnferData temItem = projectListDatas.get(j);
								if(temItem.createTime.compareToIgnoreCase(value.createTime) < 0){
									break;
								}
							}
							
							projectListDatas.add(j, value);
						}
						else {
							value.isCurrent = true;
							currentProjectData = value;
						}
						
						//回调函数内容
						publishProgress(value);
				
					}
				}
				
				// The current project is put in front only after all the others are sorted.
				if(currentProjectData != null){
					projectListDatas.add(0, currentProjectData);
				}
				
                // Cleared on the background thread before onPostExecute runs, so a RunTask call in
                // that window starts a fresh scan.
                mAsynBackAutoRunning = false;
				return projectListDatas;
			}
			
			mAsynBackAutoRunning = false;
			return null;
		}

		@Override
		protected void onProgressUpdate(TrasnferData... value) {
			
			// Runs on the UI thread; each progress call carries exactly one project.
			if(value != null && value[0] != null){
				
				OnAsyncLoadProjectTaskListener listener = mOnListener.get();
				if(listener != null){	
					
					listener.OnLoadProjectAsyncRunning(value[0].isCurrent, 
							value[0].projectNameString, 
							value[0].operatioName, 
							value[0].createTime, 
							value[0].thumbImg, 
							value[0].projectCoverageName, 
							value[0].projectCoordinateSystemName);
				}
			}
		}

		
		@Override
		protected void onPostExecute(ArrayList<TrasnferData>  v) {
			// v is null when the project directory could not be listed.
			OnAsyncLoadProjectTaskListener listener = mOnListener.get();
			if(listener != null){	
				listener.OnLoadProjectComplete(v);
			}
		}
	}
	
	//回调闭包
	public interface OnAsyncLoadProjectTaskListener {
		public void OnLoadProjectAsyncRunning(Boolean isCurrent, 
				String projectName, 
				String operatorName, 
				String createTime, 
				String thumbImg, 
				String projectCoverageName, 
				String projectCoordinateSystemName);
		public void OnLoadProjectComplete(ArrayList<TrasnferData> v);
	}
	

	// 异步加载工程定义
	private LoadProjectTask mAsyncLoadProjectListTask;
	//异步处理任务正在进行标志
	private boolean mAsynBackAutoRunning = false;		


	public boolean GetTaskStatus(){
		return mAsynBackAutoRunning;
	}
	
	//执行异步自动任务
	public void RunTask(OnAsyncLoadProjectTaskListener listener){
		
		
		// A finished task is dropped so that a new scan is started below.
		if(mAsyncLoadProjectListTask != null && (mAsynBackAutoRunning == false))
		{
			mAsyncLoadProjectListTask = null;
		}
		
		// A scan is still running, so only its listener is swapped and no second scan starts.
		if(mAsyncLoadProjectListTask != null && mAsynBackAutoRunning)
		{		
			mAsyncLoadProjectListTask.SetAsyncLoadProjectTaskListener(listener);
	    }
		else 
		{
			mAsyncLoadProjectListTask = new LoadProjectTask();							
			mAsyncLoadProjectListTask.SetAsyncLoadProjectTaskListener(listener);			    
			mAsynBackAutoRunning = true;
			
			//采用多线程方式
			AsyncTask<Void, TrasnferData, ArrayList<TrasnferData> > tmpTask = mAsyncLoadProjectListTask;
			// Each run creates its own pool of three threads, which ends once the scan finishes.
			ExecutorService tmpExecutor = Executors.newFixedThreadPool(3);
			// Runs on its own pool, so this scan does not wait behind other AsyncTasks.
			tmpTask.executeOnExecutor(tmpExecutor);
			tmpExecutor.shutdown();
		}
	}
	
	//更新回调函数      
	public void UpdateListener(OnAsyncLoadProjectTaskListener listener)
	{
		// Rebinds the listener of the latest task, whether it is running or not, e.g. after the
		// activity is recreated.
		if(mAsyncLoadProjectListTask != null){
			mAsyncLoadProjectListTask.SetAsyncLoadProjectTaskListener(listener);
		}
	}

	
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// Keeps this fragment instance, and with it the task and flag, across activity recreation.
		setRetainInstance(true);
	}

}
