/*
 * Makes Robolectric's DexFile build from a file name without opening anything, and makes entries()
 * list the class names it finds on disk. entries() asks the system class loader for each root of
 * the class path and keeps only roots with a file URL. collect() walks each such root recursively
 * and turns the path of every .class file below the root into a dotted class name.
 */
package com.ixnenor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * The host's part for Sugar ORM: a JVM has no dex, so the app's "dex" lists the classes found in
 * the class path's directories.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    /**
     * Does nothing on purpose: there is no dex to open on the host, so the file name is ignored.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        // getResources with an empty name yields the class path's root URLs; non-file URLs, such
        // as roots inside jars, are skipped because toURI cannot become a File.
        for (URL root : Collections.list(ClassLoader.getSystemClassLoader().getResources(""))) {
            if ("file".equals(root.getProtocol())) {
                File dir = new File(root.toURI());
                // The prefix length counts the separator after the root: root /a/classes (10
                // chars) gives 11, so /a/classes/com/X.class is cut to com/X.class.
                collect(dir, dir.getPath().length() + 1, names);
            }
        }
        return Collections.enumeration(names);
    }

    private static void collect(File file, int rootLength, List<String> names) {
        // listFiles returns null for a plain file, which is how a leaf is told from a directory.
        File[] children = file.listFiles();
        if (children == null) {
            String path = file.getPath();
            if (path.endsWith(".class")) {
                // Cuts the root prefix and the 6-character .class suffix, then turns separators
                // into dots; a nested class keeps its $, e.g. com/ixnenor/A$B.class gives
                // com.ixnenor.A$B.
                names.add(path.substring(rootLength, path.length() - 6).replace(File.separatorChar, '.'));
            }
            return;
        }
        for (File child : children) {
            collect(child, rootLength, names);
        }
    }
}
