/*
 * Deep-copies a list by serializing it to an in-memory byte array and reading it back, so the list
 * and every element reachable from it must be Serializable.
 */
package com.zendavan.beas.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class DeepCopyUtils {

    @SuppressWarnings("unchecked")
    public static  <T> List<T> deepCopy(List<T> src)
            throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        // Throws NotSerializableException here if any reachable element cannot be serialized.
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in =new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }
}
