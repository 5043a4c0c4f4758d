/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): reads models kept in the stand-in's own
 * plain XML format, for example:
 * <model name="Shop">
 *   <extension name="plugins.Tagging" key="TAG" value="shop"/>      (the model's own)
 *   <element id="1" type="basic" name="Kunde" x="40" y="40" width="120" height="50">
 *     <extension name="plugins.Tagging" key="FTAG" value="wichtig"/>
 *     <specification key="TAG" value="alt"/>
 *     <element .../>                                                 (a child)
 *   </element>
 *   <element id="3" type="relation" name="bestellt" from="1" to="2" x=".." y=".." width=".." height=".."/>
 *   <element id="4" type="modifier" condition="wenn bezahlt" x=".." y=".." width=".." height=".."/>
 * </model> */
package seeme.io.cme;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

import seeme.model.structure.BasicElement;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.Modifier;
import seeme.model.structure.Relation;

public final class CMEUtils {
	private CMEUtils() {
	}

	public static Model readModel_cmeRaw(InputStream in) throws IOException {
		org.w3c.dom.Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("not a model file", e);
		}
		if (!"model".equals(root.getTagName())) {
			throw new IOException("not a model file: <" + root.getTagName() + ">");
		}
		Model model = new Model(root.getAttribute("name"));
		Map<String, Element> byId = new HashMap<String, Element>();
		Map<Relation, org.w3c.dom.Element> relations = new HashMap<Relation, org.w3c.dom.Element>();
		readContent(root, model.getCanvasConnector(), model, byId, relations);
		for (Map.Entry<Relation, org.w3c.dom.Element> relation : relations.entrySet()) {
			Element from = byId.get(relation.getValue().getAttribute("from"));
			Element to = byId.get(relation.getValue().getAttribute("to"));
			if (from == null || to == null) {
				throw new IOException("relation without both ends: " + relation.getKey().getName().getText());
			}
			relation.getKey().setEnds(from, to);
		}
		return model;
	}

	private static void readContent(org.w3c.dom.Element node, Element owner, Model model, Map<String, Element> byId,
			Map<Relation, org.w3c.dom.Element> relations) throws IOException {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (!(child instanceof org.w3c.dom.Element)) {
				continue;
			}
			org.w3c.dom.Element part = (org.w3c.dom.Element) child;
			if ("extension".equals(part.getTagName())) {
				owner.getExtensibleComponent().getPersistentElementExtension(part.getAttribute("name"))
						.putValue(part.getAttribute("key"), part.getAttribute("value"));
			} else if ("specification".equals(part.getTagName())) {
				owner.addSpecification(part.getAttribute("key"), part.getAttribute("value"));
			} else if ("element".equals(part.getTagName())) {
				Element element = readElement(part, relations);
				model.add(element);
				byId.put(part.getAttribute("id"), element);
				if (owner != model.getCanvasConnector()) {
					owner.addChild(element);
				}
				readContent(part, element, model, byId, relations);
			}
		}
	}

	private static Element readElement(org.w3c.dom.Element part, Map<Relation, org.w3c.dom.Element> relations)
			throws IOException {
		String type = part.getAttribute("type");
		Element element;
		if ("basic".equals(type)) {
			element = new BasicElement();
		} else if ("relation".equals(type)) {
			element = new Relation();
			relations.put((Relation) element, part);
		} else if ("modifier".equals(type)) {
			element = new Modifier();
			((Modifier) element).getCondition().setText(part.getAttribute("condition"));
		} else {
			throw new IOException("unknown element type: " + type);
		}
		element.getName().setText(part.getAttribute("name"));
		try {
			element.setBounds(Double.parseDouble(part.getAttribute("x")), Double.parseDouble(part.getAttribute("y")),
					Double.parseDouble(part.getAttribute("width")), Double.parseDouble(part.getAttribute("height")));
		} catch (NumberFormatException e) {
			throw new IOException("element without bounds: " + part.getAttribute("name"), e);
		}
		return element;
	}
}
