/*
 * Turns XML into instances of a caller-given class, using SAX and reflection. Each public method
 * builds an XMLListHandle, whose constructor parses the whole stream at once, and then returns
 * either the collected list or the last instance. An element whose name matches nodeMark, ignoring
 * case, starts a new instance. Its attributes and the text of child elements whose names match a
 * declared field are set as strings, and the closing tag appends the instance to the list. Errors
 * are printed and swallowed, so a failed parse yields whatever was collected before it.
 */
package com.cp.turtle.video;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml 反序列化
 *
 */
public class XmlHelper {

    /**
     * A lazily created shared instance; it holds no parse state, because each call builds its own
     * handler.
     */
    private static XmlHelper util;
    public static XmlHelper getInstance(){
        if(util == null){
            util = new XmlHelper();
        }
        return util;
    }

    /**
     * 将xml字符串反序列化成LIST
     *
     * @param data 需反序列化的字符串
     * @param nodeMark 在xml中表示一行实体的节点名称
     */
    public <T> List<T> getList(Class<T> clazz,String data,String nodeMark){
        // Wraps the string in an in-memory stream and delegates to the stream overload.
        return getList(clazz,new ByteArrayInputStream(data.getBytes()), nodeMark);
    }

    /**
     * 将xml字符串反序列化成实体类
     * @param data 需反序列化的字符串
     * @param nodeMark 在xml中表示一行实体的节点名称
     */
    public <T> T getObject(Class<T> clazz,String data, String nodeMark) {
        return getObject(clazz, new ByteArrayInputStream(data.getBytes()), nodeMark);
    }

    /**
     * 将字节流反序列化成LIST
     * @param is 需反序列化的文件流
     * @param nodeMark 在xml中表示一行实体的节点名称
     */
    public <T> List<T> getList(Class<T> clazz, InputStream is, String nodeMark){
        // The constructor has already parsed the stream, so only the collected list is read here.
        XMLListHandle<T> x = new XMLListHandle<T>(clazz, is, nodeMark);
        return x.getList();
    }

    /**
     * 将字节流反序列化成实体类
     * @param is 需要反序列化的字节流
     * @return 序列化的实体类
     */
    public <T> T getObject(Class<T> clazz,InputStream is,String nodeMark){
        XMLListHandle<T> x = new XMLListHandle<T>(clazz, is, nodeMark);
        // Returns the last instance created: the most recent matched element, or the instance made
        // in the constructor if nothing matched, in which case no fields were set from inside a
        // node.
        return x.getObject();
    }

    /**
     * xml 反序列化成 List
     */
    private class XMLListHandle<T> extends DefaultHandler {

        /**
         * Needs a no-argument constructor on the target class; if instantiation fails, obj stays
         * null and no field is ever set.
         */
        public XMLListHandle(Class<T> _class, InputStream is, String matchesNode) {
            super();
            this.matchesNode = matchesNode;
            this.type = _class;
            // Only fields declared by the class itself are matched, and each one is set to a
            // String, so a field of another type stays unset after the exception is printed.
            fields = type.getDeclaredFields();
            try {
                obj = type.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // 不解析外部实体
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SAXParser parser;
            try {
                parser = factory.newSAXParser();
                // The stream is decoded as UTF-8 by the reader, so the parser receives characters,
                // not bytes.
                parser.parse(new InputSource(new InputStreamReader(is,"UTF-8")), this);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Names of the open elements; the top is the element whose text is being reported.
         */
        private Stack<String> stack = new Stack<String>();

        private String matchesNode;
        private T obj;
        private Class<T> type = null;
        private Field[] fields = null;
        private List<T> list = new ArrayList<T>();
        private StringBuilder text = new StringBuilder();

        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            stack.push(qName);
            // Cleared on every opening tag so that text written before a child element does not
            // join the child's value.
            text.setLength(0);
            try {
                // The instance is created before attributes are read, so a matched element's own
                // attributes fill the new instance.
                if(qName.equalsIgnoreCase(matchesNode)){
                    obj = type.newInstance();
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Each attribute is compared with every field by qualified or local name; for example,
            // cmd="5" sets the field Cmd to "5".
            for (int i = 0; i < attributes.getLength(); i++) {
                for (Field field : fields) {
                    String attributeQName = attributes.getQName(i);
                    String attributeLocalName = attributes.getLocalName(i);
                    if (field.getName().equalsIgnoreCase(attributeQName)||field.getName().equalsIgnoreCase(attributeLocalName)){
                        try {
                            field.setAccessible(true);
                            if(obj!=null)
                                field.set(obj, attributes.getValue(attributeQName));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * SAX may split one text node into several calls; the pieces are joined since the element
         * started, so a long or entity-containing value is kept whole.
         */
        public void characters(char[] ch, int start, int length) throws SAXException {
            String valueName = stack.peek();
            text.append(ch, start, length);
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    if (valueName.equalsIgnoreCase(field.getName())) {
                        // The field receives the whole text gathered so far; for example, if "a&b"
                        // arrives as "a", "&", "b", the field becomes "a", then "a&", then "a&b".
                        String value = text.toString();
                        try {
                            field.setAccessible(true);
                            if(obj!=null)
                                field.set(obj, value);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            // For well-formed XML the top of the stack is the element now closing.
            String preNode = stack.peek();
            text.setLength(0);
            // obj is not reset after it is added, so it remains the value that getObject returns.
            if (preNode.equalsIgnoreCase(matchesNode)) {
                if(obj != null)
                    list.add(obj);
            }
            stack.pop();
        }

        public List<T> getList() {
            return list;
        }

        public T getObject(){
            return obj;
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private XmlHelper(){}
}
