/*
 * A mutable XML tree in memory: each node has a name, text that is never null, and ordered
 * children. Path methods walk child names starting from this node, whose own name must be the
 * first segment; getChildNodeSet searches every depth. createXML writes the tree depth-first, with
 * each node's text before its children and no attributes.
 */
package com.valrobex.xml.model;

import java.util.ArrayList;

/**
 * XML 节点：名称、文字和子节点。路径用点分隔、从根节点名起，如 "xmlMobile.retCode"
 */
public class XmlNode {

    private String name;
    private String text = "";
    private ArrayList<XmlNode> children = new ArrayList<XmlNode>();

    public XmlNode(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void addChild(XmlNode node) {
        children.add(node);
    }

    /**
     * Returns the first child with this name, so later children with the same name cannot be
     * reached by path.
     */
    private XmlNode getChild(String childName) {
        for (XmlNode child : children) {
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    /** 按路径取节点文字，路径不存在时返回 null */
    public String getText(String path) {
        String[] names = path.split("\\.");
        // The first segment must match this node. On a node named xmlMobile, "xmlMobile.retCode"
        // looks up its child retCode, and "xmlMobile" alone returns this node's own text.
        if (!names[0].equals(name)) {
            return null;
        }
        XmlNode node = this;
        for (int i = 1; i < names.length && node != null; i++) {
            node = node.getChild(names[i]);
        }
        return node == null ? null : node.text;
    }

    /** 按路径设节点文字，路径上缺的节点随之建立 */
    public void setText(String path, String value) {
        String[] names = path.split("\\.");
        // A path that starts with a different root changes nothing and reports nothing.
        if (!names[0].equals(name)) {
            return;
        }
        XmlNode node = this;
        for (int i = 1; i < names.length; i++) {
            XmlNode child = node.getChild(names[i]);
            if (child == null) {
                child = new XmlNode(names[i]);
                node.addChild(child);
            }
            node = child;
        }
        node.setText(value);
    }

    /** 在全部下级节点中找第一个同名节点的文字，没有时返回 null */
    public String getChildNodeText(String childName) {
        ArrayList<XmlNode> nodes = getChildNodeSet(childName);
        return nodes.isEmpty() ? null : nodes.get(0).text;
    }

    /** 全部下级节点中的同名节点，按文档顺序 */
    public ArrayList<XmlNode> getChildNodeSet(String childName) {
        ArrayList<XmlNode> nodes = new ArrayList<XmlNode>();
        collect(childName, nodes);
        return nodes;
    }

    private void collect(String childName, ArrayList<XmlNode> nodes) {
        for (XmlNode child : children) {
            if (child.name.equals(childName)) {
                nodes.add(child);
            }
            // Each child is checked before its own subtree is searched, which gives document
            // order, and matches nested inside a match are found as well.
            child.collect(childName, nodes);
        }
    }

    /** 生成 UTF-8 的 XML 文字 */
    public String createXML() {
        return createXML("UTF-8");
    }

    /** 生成 XML 文字，charset 写在声明里 */
    public String createXML(String charset) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"" + charset + "\"?>");
        append(sb);
        return sb.toString();
    }

    private void append(StringBuilder sb) {
        sb.append('<').append(name).append('>');
        sb.append(escape(text));
        for (XmlNode child : children) {
            child.append(sb);
        }
        sb.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        // & is replaced first so that the entities added afterwards are not escaped a second time.
        // Quotes are left as they are.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
