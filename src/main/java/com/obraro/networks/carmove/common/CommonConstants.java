/*
 * Loads application settings from an XML raw resource and copies selected entries into static
 * fields that the rest of the app reads. setInitData(Resources, String) opens the raw resource
 * named smartrglib and passes the stream to setInitData(InputStream). That overload turns each
 * child element of the XML root into a name-to-text entry in a Hashtable. It then calls
 * setInitData(Hashtable), which keeps the table and fills the static fields, using defaults where
 * keys are missing. The fields are static, so every instance shares them and the most recent call
 * decides their values.
 */
package com.obraro.networks.carmove.common;

import android.content.res.Resources;

import com.obraro.networks.carmove.utill.AndroidUtil;
import com.obraro.networks.carmove.utill.XmlUtil;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * 공통으로 사용되어지는 패턴들을 정의한다.
 */
public class CommonConstants {


	/**
	 * Application에서 사용되는 버전(Resources/smartrglib.xml
	 */
	public static String APPLICATION_VERSION;

	/**
	 * Socket Connect Time out 시간
	 */
	public static int SOCKET_TIME_OUT;

	public static String MARKET_TYPE;

	/**
	 * 로그 파일 기록 여부
	 */
	public static boolean LOG_WRITE_FLAG;

	/**
	 * Copied straight from the init data, so each is null when its key is absent; they stay
	 * unassigned if an earlier step in the same try block throws.
	 */
	public static 	String TWITTER_CONSUMER_KEY;
	public static 	String TWITTER_CONSUMER_SECRET;
	public static  String FACEBOOK_APP_ID;

	public static String CONNECT_TYPE_TWITTER = "TWITTER";

	public static String CONNECT_TYPE_FACEBOOK = "FACEBOOK";

	public static String KEY_DATA = "data";
	/**
	 * List 만들때 Element key name
	 */
	public static String XML_LIST_ELEMENT_KEY_NAME = "entries";
	public static String XML_LIST_ITEMS_KEY_NAME = "items";
	public static String XML_LIST_ELEMENT_KEY_MAP_NAME = "entry";

	/**
	 * Raw name-to-text map from the most recent setInitData call; getInitData returns this same
	 * table, not a copy.
	 */
	public Hashtable initData;
	public Hashtable getInitData() {
		return initData;
	}
	protected void setInitData(Hashtable initData) {
		this.initData = initData;
		// Reset first so that if reading the flag throws, for example when the table is null,
		// logging stays off rather than keeping an older value.
		LOG_WRITE_FLAG = false;

		try {
			LOG_WRITE_FLAG = getLogWriteFlag(initData);
		}catch (Exception ex){
		}

		try {
			// String concatenation turns a missing key into the text "null" instead of a null
			// field.
			APPLICATION_VERSION = "" + this.initData.get("APPLICATION_VERSION");
		}catch (Exception ex){
		}
		try{
			// Defaults to "T"; a non-String value makes the cast throw, and the inner catch puts
			// the default back.
			MARKET_TYPE = "T";
			try {
				if (this.initData.get("MARKET_TYPE") != null)
					MARKET_TYPE =  (String)this.initData.get("MARKET_TYPE");
			}catch (Exception ex){
				MARKET_TYPE = "T";
			}

			//List Element Key Name
				XML_LIST_ELEMENT_KEY_NAME = "entries";
				// Each list key name is reset to its default before the override, so a later call
				// without the key restores the default instead of keeping an older value.
				if (this.initData.get("XML_LIST_ELEMENT_KEY_NAME") != null)
					XML_LIST_ELEMENT_KEY_NAME = (String)this.initData.get("XML_LIST_ELEMENT_KEY_NAME");

			XML_LIST_ITEMS_KEY_NAME = "items";
			if (this.initData.get("XML_LIST_ITEMS_KEY_NAME") != null)
				XML_LIST_ITEMS_KEY_NAME = (String)this.initData.get("XML_LIST_ITEMS_KEY_NAME");

			XML_LIST_ELEMENT_KEY_MAP_NAME = "entry";
			if (this.initData.get("XML_LIST_ELEMENT_KEY_MAP_NAME") != null)
				XML_LIST_ELEMENT_KEY_MAP_NAME = (String)this.initData.get("XML_LIST_ELEMENT_KEY_MAP_NAME");

			// If SOCKET_TIME_OUT is missing or not a number, parseInt throws and the outer catch
			// skips every assignment below, so the Twitter and Facebook fields keep whatever they
			// held before.
			SOCKET_TIME_OUT = Integer.parseInt((String)this.initData.get("SOCKET_TIME_OUT"));

			TWITTER_CONSUMER_KEY = (String)this.initData.get("TWITTER_CONSUMER_KEY");
			TWITTER_CONSUMER_SECRET = (String)this.initData.get("TWITTER_CONSUMER_SECRET");
			// Prints only whether the key is present, never its value.
			System.out.println("TWITTER_CONSUMER_KEY set=="+(TWITTER_CONSUMER_KEY != null));

			FACEBOOK_APP_ID = (String)this.initData.get("FACEBOOK_APP_ID");
		}catch (Exception ex){
		}
	}

	/**
	 * Returns true unless the value is exactly "false": a missing key gives "null" and "FALSE"
	 * fails the case-sensitive match, so both yield true.
	 */
	public static boolean getLogWriteFlag(Map _initData) {
		boolean retVal = true;
		String LOG_WRITE_FLAGString = ""+  _initData.get("LOG_WRITE_FLAG");
		if ("false".equals(LOG_WRITE_FLAGString)) {
			retVal = false;
		}
		return retVal;
	}

	public void setInitData(Resources res, String packageName) throws Exception{
		InputStream is = res.openRawResource(AndroidUtil.getResourceId(packageName,"raw","smartrglib"));
		try {
			setInitData(is);
		} finally {
			// Closes the stream in finally, so it is released even when parsing or applying the
			// settings throws.
			is.close();
		}
	}

	void setInitData(InputStream is) throws Exception{
		XmlUtil xmlUtil = new XmlUtil();
		Document d = xmlUtil.parse(is);

		Hashtable retVal = new Hashtable();

		Element root = d.getDocumentElement();
		NodeList nodeListRoot = root.getChildNodes();

		// Every non-text child of the root must be an element whose first child is a Text node, as
		// in <SOCKET_TIME_OUT>5000</SOCKET_TIME_OUT> giving "SOCKET_TIME_OUT" to "5000"; anything
		// else makes a cast or null access throw to the caller. Whitespace between elements
		// appears as #text nodes and is skipped, and a repeated element name overwrites the
		// earlier entry.
		for(int i=0;i<nodeListRoot.getLength();i++){
			Node node1_descendant = root.getChildNodes().item(i);

			String nodeName1 = node1_descendant.getNodeName();
			if ("#text".equals(nodeName1)) {
				continue;
			}else{
				retVal.put(nodeName1, ((Text) ((Element)node1_descendant).getFirstChild()).getData());
			}
		}

		// Hands the collected map to the Hashtable overload, which applies defaults and fills the
		// static fields.
		setInitData(retVal);

	}

}
