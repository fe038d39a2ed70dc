/*
 * Builds an XmlNode tree from XML with a pull parser. Open elements are kept on a stack, so each
 * START_TAG attaches to the innermost open node and the first one becomes the root. Any exception
 * is swallowed and reported as a null result, including malformed input and an unsupported
 * charset.
 */
package com.valrobex.xml.util;

import com.valrobex.xml.model.XmlNode;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * 把 XML 解析为 XmlNode 树
 */
public class XmlParser {

    /** 从解析器读出整棵树，返回根节点；出错时返回 null */
    public static XmlNode parse(XmlPullParser parser) {
        try {
            XmlNode root = null;
            ArrayList<XmlNode> stack = new ArrayList<XmlNode>();
            StringBuilder text = new StringBuilder();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    XmlNode node = new XmlNode(parser.getName());
                    if (stack.isEmpty()) {
                        root = node;
                    } else {
                        stack.get(stack.size() - 1).addChild(node);
                    }
                    stack.add(node);
                    // Text is cleared at every start and end tag, so an element keeps only the
                    // text after its last child: for <a>x<b>y</b>z</a>, b gets "y" and a gets "z".
                    text.setLength(0);
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    XmlNode node = stack.remove(stack.size() - 1);
                    node.setText(text.toString().trim());
                    text.setLength(0);
                }
                event = parser.next();
            }
            return root;
        } catch (Exception e) {
            // An empty or unreadable input ends here as null, the same result a caller gets for a
            // document with no elements.
            return null;
        }
    }

    /** 解析 XML 文字 */
    public static XmlNode parse(String sXml, String charset) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // The string is encoded with the charset and the parser is told the same one, so the
            // bytes decode back to the original characters; a null string or unknown charset
            // throws and returns null.
            parser.setInput(new ByteArrayInputStream(sXml.getBytes(charset)), charset);
            return parse(parser);
        } catch (Exception e) {
            return null;
        }
    }
}
