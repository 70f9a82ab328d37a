/*
 * Builds a small department tree by hand and checks that getLeafDeptJuniors returns the leaves at
 * every depth, in the order their branches were added.
 */
package com.valbetor.bimis.pcmc.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** A department tree's leaf departments below a node. */
public class DeptTreeNodeTest {

    /**
     * Creates a node with the id and adds it under the parent, if there is one.
     */
    private static DeptTreeNode node(long id, DeptTreeNode parent) {
        DeptTreeNode n = new DeptTreeNode();
        n.setDeptid(id);
        if (parent != null) {
            parent.addDeptChildNode(n);
        }
        return n;
    }

    @Test
    public void leafJuniorsAreTheLeavesAtAnyDepth() {
        DeptTreeNode root = node(1, null);
        // Tree: 1 has children 2 and 5, 2 has 3, and 3 has 4. The leaves are 4 and 5, so 2 and 3
        // are left out.
        node(4, node(3, node(2, root)));
        node(5, root);
        List<Long> ids = new ArrayList<Long>();
        for (DeptTreeNode d : root.getLeafDeptJuniors()) {
            ids.add(d.getDeptid());
        }
        assertEquals("[4, 5]", ids.toString());
    }
}
