/*
 * Checks PathNode.pathParser, which moves a current directory by cd-style paths below a fixed
 * root. The first test expects doubled slashes to collapse, .. to stop at the root, a path through
 * a plain file to fail while keeping the steps already taken, and / to return to the root. The
 * second test starts from the default root ./.
 */
package com.lzy.project.serial;

import java.io.File;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathNodeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cdMovesBelowTheRootAndNeverAboveIt() throws Exception {
        new File(this.folder.getRoot(), "a/b").mkdirs();
        new File(this.folder.getRoot(), "a/file").createNewFile();
        // Canonical path with a trailing slash, because getCurrentPath is compared as a string.
        String root = this.folder.getRoot().getCanonicalPath() + "/";
        PathNode node = new PathNode(root);

        Assert.assertTrue(node.pathParser("a//b"));
        Assert.assertEquals(root + "a/b/", node.getCurrentPath());
        Assert.assertTrue(node.pathParser("../.././.."));
        Assert.assertEquals(root, node.getCurrentPath());
        // a/ is entered before file turns out not to be a directory, so the call fails and the
        // current path stays at a/.
        Assert.assertFalse(node.pathParser("a/file"));     // not a directory: stops at a/
        Assert.assertEquals(root + "a/", node.getCurrentPath());
        Assert.assertFalse(node.pathParser("nowhere"));
        Assert.assertTrue(node.pathParser("/"));
        Assert.assertEquals(root, node.getCurrentPath());
    }

    @Test
    public void cdBelowTheDefaultRootKeepsItRelative() {
        PathNode node = new PathNode();    // "./", the working directory: the module's folder
        Assert.assertTrue(node.pathParser("src/main"));
        // Below the default root the current path stays relative, starting with ./.
        Assert.assertEquals("./src/main/", node.getCurrentPath());
        Assert.assertTrue(node.pathParser(".."));
        Assert.assertEquals("./src/", node.getCurrentPath());
    }
}
