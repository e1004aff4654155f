// Stand-in for XmlToJson (fr.arnaudguyon.xmltojsonlib, JitPack only): converts an XML document to a JSONObject as
// that library does: an element becomes a key holding its attributes and children, repeated child names become a
// JSONArray, and an element's text goes under "content" (or is the value itself when the element has nothing else).
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlToJson {
    private static final String CONTENT = "content";
    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    /** The converted document; null when the input was not well-formed XML. */
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json == null ? null : json.toString();
    }

    public String toFormattedString() {
        try {
            return json == null ? null : json.toString(3);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject convert(String xml) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            JSONObject result = new JSONObject();
            result.put(root.getTagName(), value(root));
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static Object value(Element e) throws JSONException {
        JSONObject object = new JSONObject();
        NamedNodeMap attributes = e.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node a = attributes.item(i);
            object.put(a.getNodeName(), a.getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String key = ((Element) n).getTagName();
                Object child = value((Element) n);
                Object existing = object.opt(key);
                if (existing == null) {
                    object.put(key, child);
                } else if (existing instanceof JSONArray) {
                    ((JSONArray) existing).put(child);
                } else {
                    object.put(key, new JSONArray().put(existing).put(child));
                }
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        String content = text.toString().trim();
        if (object.length() == 0) return content;
        if (!content.isEmpty()) object.put(CONTENT, content);
        return object;
    }

    public static class Builder {
        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            return new XmlToJson(convert(xml));
        }
    }
}
