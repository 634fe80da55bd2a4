/*
 * Maps hardware key codes to three actions and keeps the chosen keys in an XML file. A lazily
 * created single instance loads the key codes from that file on first access. Each key press then
 * goes through OnClickShortcutKey, which swallows Enter, debounces repeats and dispatches by
 * matching the code against the three stored keys to the save, previous-point or next-point
 * callback of the registered listener. The setters turn a small menu index into a key code and
 * immediately rewrite the whole file, while the getters map the stored code back to that index.
 */
package com.garnovex.event;

import android.view.KeyEvent;

import com.garnovex.project.ProjectManage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class ShortcutKeyManage {
	/**
	 * @brief 获取快捷键的管理类实例
	 */
	public static ShortcutKeyManage getInstance() {
		// The config file is read right after construction, so the first caller already sees the
		// saved keys; later calls return the same instance without rereading.
		if (mKeyManage == null) {
			mKeyManage = new ShortcutKeyManage();
			mKeyManage.readXmlConfig();
		}
		return mKeyManage;
	}

	/**
	 * @brief 设置快捷键的监听类
	 */
	public void setKeyListener(ShortcutKeyListener listener) {
		mKeyListener = listener;
	}

	/**
	 * @brief 快捷键按下的消息处理函数
	 * @param keyCode
	 * @return true是快捷键，不继续向上层抛出事件，false不是快捷键，继续往上层触发快捷键事件
	 */

	public boolean OnClickShortcutKey(int keyCode) {
		// Without a listener no key counts as a shortcut, so callers keep their normal key
		// handling.
		if (mKeyListener == null)
			return false;
		// Enter is always consumed once a listener is set, without invoking any callback.
		if (keyCode == KeyEvent.KEYCODE_ENTER)
			return true;

		long nMillTime = System.currentTimeMillis();
		// A key arriving within 200 ms of the last dispatched shortcut is consumed and ignored:
		// after a save at 1000 ms, a press at 1150 ms is dropped and one at 1250 ms goes through.
		// This runs before matching, so unrelated keys are consumed inside the window too.
		if ((nMillTime - mnLastMillTime) < 200)
			return true;

		int nFuncID = getFuncID(keyCode);
		switch (nFuncID) {
		case 0:
			mKeyListener.onClickSavePoint();
			break;
		case 1:
			mKeyListener.onClickStakePrePoint();
			break;
		case 2:
			mKeyListener.onClickStakeNextPoint();
			break;
		// Unmatched keys return before the timestamp update, so they do not restart the debounce
		// window.
		default:
			return false;
		}
		mnLastMillTime = nMillTime;
		return true;
	}

	/**
	 * @brief 设置保存点快捷键
	 * @param index
	 *            0:AKEYCODE_A 1:AKEYCODE_B 2:AKEYCODE_C 3:AKEYCODE_D 4:AKEYCODE_E
	 *            5:AKEYCODE_F
	 */
	public void setSavePointKeyIndex(int index) {
		switch (index) {
		case 0:
			mnSavePointKey = KeyEvent.KEYCODE_A;
			break;
		case 1:
			mnSavePointKey = KeyEvent.KEYCODE_B;
			break;
		case 2:
			mnSavePointKey = KeyEvent.KEYCODE_C;
			break;
		case 3:
			mnSavePointKey = KeyEvent.KEYCODE_D;
			break;
		case 4:
			mnSavePointKey = KeyEvent.KEYCODE_E;
			break;
		case 5:
			mnSavePointKey = KeyEvent.KEYCODE_F;
			break;
		// An out-of-range index leaves the current key unchanged, yet the file is still rewritten.
		default:
			break;
		}
		// Every setter saves all three keys, so the file always holds the full current state.
		writeXmlConfig();
	}

	/**
	 * @brief 获得当前保存点快捷键，参看设置保存点快捷键函数
	 */
	public int getSavePointKeyIndex() {
		int index = 0;
		switch (mnSavePointKey) {
		case KeyEvent.KEYCODE_A:
			index = 0;
			break;
		case KeyEvent.KEYCODE_B:
			index = 1;
			break;
		case KeyEvent.KEYCODE_C:
			index = 2;
			break;
		case KeyEvent.KEYCODE_D:
			index = 3;
			break;
		case KeyEvent.KEYCODE_E:
			index = 4;
			break;
		case KeyEvent.KEYCODE_F:
			index = 5;
			break;
		// A stored code outside A to F reports as index 0, the same as A.
		default:
			break;
		}
		return index;
	}

	/**
	 * @brief 设置放样上一点快捷键
	 * @param index
	 *            0:AKEYCODE_DPAD_LEFT 1:AKEYCODE_DPAD_UP
	 */
	public void setStakePrePointKeyIndex(int index) {
		switch (index) {
		case 0:
			mnStakePrePointKey = KeyEvent.KEYCODE_DPAD_LEFT;
			break;
		case 1:
			mnStakePrePointKey = KeyEvent.KEYCODE_DPAD_UP;
			break;
		// Unlike the save-point setter, an unknown index resets the key to the left arrow here.
		default:
			mnStakePrePointKey = KeyEvent.KEYCODE_DPAD_LEFT;
			break;
		}
		writeXmlConfig();
	}

	/**
	 * @brief 获得当前放样上一点快捷键，参看设置放样上一点快捷键函数
	 */
	public int getStakePrePointKeyIndex() {
		int index = 0;
		switch (mnStakePrePointKey) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			index = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			index = 1;
			break;
		default:
			break;
		}
		return index;
	}

	/**
	 * @brief 设置放样下一点快捷键
	 * @param index
	 *            0:AKEYCODE_DPAD_RIGHT 1:AKEYCODE_DPAD_DOWN
	 */
	public void setStakeNextPointKeyIndex(int index) {
		switch (index) {
		case 0:
			mnStakeNextPointKey = KeyEvent.KEYCODE_DPAD_RIGHT;
			break;
		case 1:
			mnStakeNextPointKey = KeyEvent.KEYCODE_DPAD_DOWN;
			break;
		default:
			mnStakeNextPointKey = KeyEvent.KEYCODE_DPAD_RIGHT;
			break;
		}
		writeXmlConfig();
	}

	/**
	 * @brief 获得当前放样下一点快捷键，参看设置放样下一点快捷键函数
	 */
	public int getStakeNextPointKeyIndex() {
		int index = 0;
		switch (mnStakeNextPointKey) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			index = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			index = 1;
			break;
		default:
			break;
		}
		return index;
	}

	private static ShortcutKeyManage mKeyManage = null;

	/**
	 * Time of the last dispatched shortcut in milliseconds; 0 lets the first press pass the
	 * debounce check.
	 */
	long mnLastMillTime = 0;
	private ShortcutKeyListener mKeyListener = null;

	/**
	 * Stored as raw KeyEvent codes, not menu indices; these defaults stand whenever the config
	 * file is missing, empty or unparsable.
	 */
	int mnSavePointKey = KeyEvent.KEYCODE_A;
	int mnStakePrePointKey = KeyEvent.KEYCODE_DPAD_LEFT;
	int mnStakeNextPointKey = KeyEvent.KEYCODE_DPAD_RIGHT;

	/**
	 * Checks save, then previous, then next, so if two functions hold the same code the earlier
	 * one wins.
	 */
	private int getFuncID(int keyCode) {
		if (mnSavePointKey == keyCode) {
			return 0;
		} else if (mnStakePrePointKey == keyCode) {
			return 1;
		} else if (mnStakeNextPointKey == keyCode) {
			return 2;
		}
		return -1;
	}

	/**
	 * Each element must appear exactly once to be applied; a missing or repeated element leaves
	 * that key at its current value.
	 */
	private void readXmlConfig() {
		String strPath = ProjectManage.GetInstance().GetConfigDataDirectory();
		String strName = "ShortcutKeyConfig.xml";
		DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dbBuilder;
		try {
			dbBuilder = dbfFactory.newDocumentBuilder();
		} catch (Exception e) {
			return;
		}

		File inFile = new File(strPath, strName);

		Document document;
		try {
			// A missing file is first created empty; parsing that empty file throws SAXException
			// and the method returns with the defaults intact.
			inFile.createNewFile();
			document = dbBuilder.parse(inFile);
		} catch (SAXException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		Element configElement = document.getDocumentElement();
		NodeList configNodes = configElement.getElementsByTagName("SavePointKey");
		Text configValue;
		String strValue;
		if (configNodes.getLength() == 1) {
			configValue = ((Text) (configNodes.item(0).getFirstChild()));
			// An empty SavePointKey element has no child text node and is skipped.
			if (configValue != null) {
				strValue = configValue.getNodeValue();
				mnSavePointKey = Integer.valueOf(strValue);
			}
		}
		configNodes = configElement.getElementsByTagName("StakePrePointKey");
		if (configNodes.getLength() == 1) {
			configValue = ((Text) (configNodes.item(0).getFirstChild()));
			strValue = configValue.getNodeValue();
			mnStakePrePointKey = Integer.valueOf(strValue);
		}
		configNodes = configElement.getElementsByTagName("StakeNextPointKey");
		if (configNodes.getLength() == 1) {
			configValue = ((Text) (configNodes.item(0).getFirstChild()));
			strValue = configValue.getNodeValue();
			mnStakeNextPointKey = Integer.valueOf(strValue);
		}
	}

	/**
	 * Builds a Config root with SavePointKey, StakePrePointKey and StakeNextPointKey children
	 * holding decimal key codes, the layout readXmlConfig reads back.
	 */
	private void writeXmlConfig() {
		String strPath = ProjectManage.GetInstance().GetConfigDataDirectory();
		String strName = "ShortcutKeyConfig.xml";
		DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = dbfFactory.newDocumentBuilder();
		} catch (Exception e) {
			return;
		}
		/* 创建DOM Document对象，作为DOM树的入口 */
		Document doc = builder.newDocument();
		/* 在doc下创建根节点Config */
		Element configElement = doc.createElement("Config");
		doc.appendChild(configElement);

		/* 创建节点SavePointKey，下放文本节点*/
		Element configNode = doc.createElement("SavePointKey");
		configElement.appendChild(configNode);
		Text configValue = doc.createTextNode(String.valueOf(mnSavePointKey));
		configNode.appendChild(configValue);

		configNode = doc.createElement("StakePrePointKey");
		configElement.appendChild(configNode);
		configValue = doc.createTextNode(String.valueOf(mnStakePrePointKey));
		configNode.appendChild(configValue);
				
		configNode = doc.createElement("StakeNextPointKey");
		configElement.appendChild(configNode);
		configValue = doc.createTextNode(String.valueOf(mnStakeNextPointKey));
		configNode.appendChild(configValue);
		
		FileOutputStream fos = null;
		try {
			Transformer trans = TransformerFactory.newInstance().newTransformer();
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			// The file is opened for overwrite, replacing earlier contents; failures are only
			// printed and the in-memory keys stay as set.
			fos = new FileOutputStream(strPath + "/" + strName);
			trans.transform(new DOMSource(doc), new StreamResult(fos));
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
