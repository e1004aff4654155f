/*
 * A tree node with a name, a tag, optional text content, and ordered children. Code in the
 * xml.tree package builds the tree through the package-private constructor, addChild and
 * setContent, and reads it back through the getters. groupChildrenByTag puts children into buckets
 * by tag, keeping each bucket in the order the children were added.
 */
package xml.tree;

import java.util.ArrayList;
import java.util.HashMap;

public class XmlNode {

	private String name;
	private String tag;
	private String content;
	/**
	 * Keeps the order in which addChild was called; groupChildrenByTag depends on this order.
	 */
	private ArrayList<XmlNode> children = new ArrayList<XmlNode>();

	XmlNode(String name, String tag) {
		this.name = name;
		this.tag = tag;
	}

	void addChild(XmlNode xmlChild) {
		children.add(xmlChild);
	}

	void setContent(String content) {
		// Text made only of spaces and '\n', or null, is ignored and leaves any earlier content in
		// place; a tab or '\r' counts as content, e.g. " \n " is dropped but " \t" is stored.
		boolean isContentAvailable = false;
		// Check that the content is not only spaces and newlines
		if (content != null) {
			for (int i = 0; i < content.length(); i++) {
				if (content.charAt(i) == ' ' || content.charAt(i) == '\n')
					continue;
				isContentAvailable = true;
				break;
			}
		}
		if (isContentAvailable)
			this.content = content;
	}

	String getTag() {
		return tag;
	}

	String getContent() {
		return content;
	}

	boolean hasChildren() {
		return children.size() > 0;
	}

	/**
	 * For children tagged a, b, a the result is {a: [first a, second a], b: [b]}; with no children
	 * it is an empty map, and a null tag becomes a null key.
	 */
	HashMap<String, ArrayList<XmlNode>> groupChildrenByTag() {
		HashMap<String, ArrayList<XmlNode>> childGroups = new HashMap<String, ArrayList<XmlNode>>();
		for (XmlNode child : children) {
			String tag = child.getTag();
			ArrayList<XmlNode> chilren = childGroups.get(tag);
			if (chilren == null) {
				chilren = new ArrayList<XmlNode>();
				childGroups.put(tag, chilren);
			}
			chilren.add(child);
		}
		return childGroups;
	}

	String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Tag: " + tag + ", " + children.size() + " children, Content: "
				+ content;
	}

}
