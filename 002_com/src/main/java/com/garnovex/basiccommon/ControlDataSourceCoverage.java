/*
 * Keeps a list of coverage entries and tells registered observers when it changes. Each entry has
 * a name, a visibility flag and a drawing style. Count-change notices fire from AddCoverageItem
 * and DeleteSomeProjectItems. Content-change notices fire only when a caller invokes
 * UpdateProjectItemsContentChanged. Entries and styles are inner classes, so each needs an
 * enclosing coverage object.
 */
package com.garnovex.basiccommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ControlDataSourceCoverage {

	/**
	 * Kept in registration order; duplicates are allowed, so an observer added twice is notified
	 * twice.
	 */
	private LinkedList<OnControlDataSourceCoverageObservable> mObserveList = new LinkedList<OnControlDataSourceCoverageObservable>();

	public class SymbolDescribe {
		public static final int DRAW_CIRCLE = 0;
		public static final int DRAW_LINE = 1;
		public static final int DRAW_RECT = 2;

		private int mColor = 0xFFFFFF00;
		private int mDrawType = DRAW_LINE;

		public int GetColor() {
			return mColor;
		}

		public void SetColor(int nColor) {
			mColor = nColor;
		}

		public int GetType() {
			return mDrawType;
		}

		public void SetType(int nType) {
			mDrawType = nType;
		}
	}

	public class ControlDataSourceCoverageItem {
		private boolean mIsShowCoverage = false;
		private SymbolDescribe mSymbolDescribe = null;

		public SymbolDescribe GetSymbolDescribe() {
			if (mSymbolDescribe == null) {
				mSymbolDescribe = new SymbolDescribe();
			}
			return mSymbolDescribe;
		}

		public void SetConverageName(String name) {
			if (mStrCoverageName == null) {
				mStrCoverageName = new String();
			}
			mStrCoverageName = name;
		}

		/**
		 * Returns an empty string, never null, when no name or a null name was set.
		 */
		public String GetConverageName() {
			if (mStrCoverageName == null) {
				mStrCoverageName = new String();
			}
			return mStrCoverageName;
		}

		public void SetVisible(boolean isVisible) {
			mIsShowCoverage = isVisible;
		}

		public boolean GetVisible() {
			return mIsShowCoverage;
		}

		private String mStrCoverageName;
	}

	private LinkedList<ControlDataSourceCoverageItem> mCoverageItemsList;

	public void AddObservable(OnControlDataSourceCoverageObservable obervable) {
		if (obervable != null) {
			mObserveList.add(obervable);
		}
	}

	/**
	 * Matches by identity, not equals, and removes only the first match.
	 */
	public void RemoveObservable(OnControlDataSourceCoverageObservable obervable) {
		for (Iterator<OnControlDataSourceCoverageObservable> e = mObserveList
				.iterator(); e.hasNext();) {
			OnControlDataSourceCoverageObservable item = e.next();
			if (item == obervable) {
				e.remove();
				break;
			}
		}
	}

	/**
	 * Item setters do not notify, so callers fire this after editing entries. An observer must not
	 * add or remove observers from its callback, since that breaks the running iterator.
	 */
	public void UpdateProjectItemsContentChanged() {
		for (Iterator<OnControlDataSourceCoverageObservable> e = mObserveList
				.iterator(); e.hasNext();) {
			OnControlDataSourceCoverageObservable item = e.next();
			if (item == null) {
				e.remove();
				continue;
			}
			item.OnCoverageItemsContentChanged();
		}
	}

	public void UpdateProjectItemsCountChanged() {
		for (Iterator<OnControlDataSourceCoverageObservable> e = mObserveList
				.iterator(); e.hasNext();) {
			OnControlDataSourceCoverageObservable item = e.next();
			if (item == null) {
				e.remove();
				continue;
			}
			item.OnCoverageItemsCountChanged();
		}
	}

	public ControlDataSourceCoverageItem NewCoverageItem() {
		return new ControlDataSourceCoverageItem();
	}

	public LinkedList<ControlDataSourceCoverageItem> GetCoverageItemsList() {
		if (mCoverageItemsList == null) {
			mCoverageItemsList = new LinkedList<ControlDataSourceCoverage.ControlDataSourceCoverageItem>();
		}
		return mCoverageItemsList;
	}

	public void AddCoverageItem(ControlDataSourceCoverageItem item) {
		if (item != null) {
			GetCoverageItemsList().add(item);
			UpdateProjectItemsCountChanged();
		}
	}

	/**
	 * Indices must be ascending, because each earlier removal shifts later positions down by one,
	 * hence the minus i. For example, [1, 3] on A B C D E removes B, then position 2 (D), leaving
	 * A C E. Out-of-range indices are skipped, and observers get one notice only if something was
	 * removed.
	 */
	public void DeleteSomeProjectItems(ArrayList<Integer> indexArray) {
		boolean isRemoveSomeData = false;
		for (int i = 0; i < indexArray.size(); i++) {
			if (indexArray.get(i) - i < GetCoverageItemsList().size()) {
				GetCoverageItemsList().remove(indexArray.get(i) - i);
				isRemoveSomeData = true;
			}
		}
		if (isRemoveSomeData) {
			UpdateProjectItemsCountChanged();
		}
	}
}
