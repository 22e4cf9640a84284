/*
 * Parses the whole reply in the constructor with DOM into a map from each element directly under
 * the root to its text; each getter reads one name from that map and gets null when it is absent.
 */
package com.vallanor.impay.xml;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The payment server's reply: one child element of the root per field. */
public class EpaymentXMLData {
	private final HashMap<String, String> fields = new HashMap<String, String>();

	public EpaymentXMLData(InputStream in) throws Exception {
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// Skips whitespace text between elements; a repeated name keeps its last value, and
			// nested text is joined: <r><message>ok</message></r> gives getMessage "ok".
			if (node instanceof Element) {
				fields.put(node.getNodeName(), node.getTextContent());
			}
		}
	}

	public String getApplication() {
		return fields.get("application");
	}

	/** "0000" is success. */
	public String getResultValue() {
		return fields.get("resultValue");
	}

	public String getMessage() {
		return fields.get("message");
	}

	public String getJSONData() {
		return fields.get("JSONData");
	}

	/** In fen. */
	public String getBalanceValue() {
		return fields.get("balanceValue");
	}

	/** In fen. */
	public String getBalanceB() {
		return fields.get("balanceB");
	}

	public String getRealName() {
		return fields.get("realName");
	}

	public String getCashAmt() {
		return fields.get("cashAmt");
	}
}
