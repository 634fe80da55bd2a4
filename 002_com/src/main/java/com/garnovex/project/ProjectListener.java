package com.garnovex.project;

/**
 * Told by ProjectManage when a project has been opened or created, and when it is closed.
 */
public interface ProjectListener {
	public void ProjectOpen();
	public void ProjectClose();
}
