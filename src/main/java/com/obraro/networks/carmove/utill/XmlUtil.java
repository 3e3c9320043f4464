/*
 * Parses an XML stream into a DOM Document, building a new default factory and builder on every
 * call.
 */
package com.obraro.networks.carmove.utill;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XmlUtil {

	public XmlUtil() {
	}

	/**
	 * XML 스트림을 DOM Document로 읽는다.
	 */
	public Document parse(InputStream is) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
	}
}
