/*
 * Holds the nodes of a task flow and derives, from each node's successor and dependent links, a
 * topological order, a Graphviz DOT dump, and execution-type bits with branch stacks for each
 * node. verify runs update_nodes_execution_type, which resets every type, sorts the nodes, and
 * visits them in that order so that each node's predecessors are already labelled. That pass marks
 * splitters, selectors, branch members and merges, and it throws InvalidGraphException when
 * joining predecessors come from different branches. dump reads those bits through getNodeStyle2,
 * so its shapes reflect the most recent labelling pass.
 */
package com.alipay.zoloz.common.taskflow;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.taskflow.exceptions.InvalidGraphException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

/**
 * Task flow graph
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class Graph {
    /**
     * Insertion order here sets the tie-breaking order in sortNodes and the output order in dump.
     */
    public final List<Node> nodes = new ArrayList<>();

    @MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
    public static class InheritProp {
        public int _execution_type;
        //分割的节点类型中存储的分支栈
        public Stack<Node.BranchStackElement> _branchStack = new Stack<>();
    }

    /**
     * Checks the bits in priority order: merge (8) beats selector (2), which beats splitter (1). A
     * node with 4|8 therefore draws as a doublecircle, and a node with only the branch-member bit
     * 4 draws as a box. State 2 adds a green fill.
     */
    public static String getNodeStyle2(Node node) {
        StringBuilder style = new StringBuilder("[");
        int nodeExecType = node._execution_type;
        if ((nodeExecType & 8) != 0) {
            // node type is MERGE
            style.append("shape=doublecircle");
        } else if ((nodeExecType & 2) != 0) {
            // node type is SELECTOR
            style.append("shape=diamond");
        } else if ((nodeExecType & 1) != 0) {
            style.append("shape=diamond");
        } else {
            style.append("shape=box");
        }

        if (node._has_state(2)) {
            style.append(",style=filled,fillcolor=green");
        }
        style.append("]");
        return style.toString();
    }

    /**
     * find element k's index
     *
     * @param dataList data list
     * @param data     k
     * @return -1 not found, otherwise the index of k.
     */
    public final int _find_index(List<Node> dataList, Node data) {
        // Compares by identity and scans linearly. sortNodes calls it once per edge, so sorting
        // costs O(nodes × edges).
        for (int i = 0; i < dataList.size(); ++i) {
            if (dataList.get(i) == data) {
                return i;
            }
        }
        return -1;
    }

    /**
     * add node into graph
     */
    public void addNode(Node node) {
        // contains uses equals, so a node already present is not added a second time.
        if (!nodes.contains(node)) {
            this.nodes.add(node);
        }
    }

    /**
     * reset all nodes' execution type
     */
    public final void resetExecutionTypes() {
        for (Node node : nodes) {
            node._execution_type = 0;
        }
    }

    /**
     * topological sort
     *
     * @return sorted nodes
     */
    public final List<Node> sortNodes() {
        // Kahn's algorithm: count the incoming edges of each node, then repeatedly emit the nodes
        // whose count has reached zero.
        ArrayList<Node> retVal = new ArrayList<>();
        ArrayList<Node> nodesCopy = new ArrayList<>(nodes);
        int[] firstAttrCounts = new int[nodesCopy.size()];
        LinkedList<Integer> nodesQueue = new LinkedList<>();

        // calculate the count of other nodes which sequentialize this node
        for (int i = 0; i < nodesCopy.size(); ++i) {
            Node node = nodesCopy.get(i);
            for (Node dependent : node._successors) {
                int index = _find_index(nodesCopy, dependent);
                ++firstAttrCounts[index];
            }
        }

        // add node index which do not be sequentialized
        for (int i = 0; i < nodesCopy.size(); ++i) {
            if (firstAttrCounts[i] == 0) {
                nodesQueue.add(i);
            }
        }

        // fetch the next queue member
        while (!nodesQueue.isEmpty()) {
            // The FIFO queue breaks ties by list order. Example: with edges A->B, A->C, B->D, C->D
            // and nodes [A,B,C,D], the counts are 0,1,1,2 and the result is A,B,C,D.
            int index = nodesQueue.poll();
            Node node = nodesCopy.get(index);
            retVal.add(node);

            // decrease the count of the successors of this node
            for (Node dependent : node._successors) {
                int last = _find_index(nodesCopy, dependent);
                --firstAttrCounts[last];
                // Nodes on a cycle never reach zero. They are left out of the result, so it is
                // shorter than nodes and no exception is thrown here.
                if (firstAttrCounts[last] == 0) {
                    nodesQueue.add(last);
                }
            }
        }

        return retVal;
    }

    public void clear() {
        nodes.clear();
    }

    /**
     * dump this flow graph
     *
     * @return graph flow
     */
    public String dump() {
        String endline = "\n";
        StringBuilder graph = new StringBuilder();
        // Emits DOT text: one styled node statement per node, then one edge line per successor
        // link.
        graph.append("digraph {").append(endline);

        // dump all nodes
        for (Node node : nodes) {
            graph.append(node.name).append(getNodeStyle2(node)).append(";").append('\n');
        }

        // dump edges
        for (Node node : nodes) {
            for (Node dependent : node._successors) {
                graph.append(node.name).append(" -> ").append(dependent.name).append(endline);
            }
        }

        graph.append("}").append(endline);
        return graph.toString();
    }

    /**
     * verify this graph
     *
     * @return always true; branches that do not join correctly throw InvalidGraphException
     */
    public boolean verify() {
        //根据拓扑结构计算出分支的id
        update_nodes_execution_type();
        // Always true; an invalid join is reported through InvalidGraphException instead.
        return true;
    }

    public boolean empty() {
        return nodes.isEmpty();
    }

    public List<Node> getNodes() {
        // A read-only view that still reflects later addNode or clear calls.
        return Collections.unmodifiableList(nodes);
    }

    public int size() {
        return nodes.size();
    }

    public List<Node> topological_sort() {
        return sortNodes();
    }

    /**
     * 遍历所有的节点，判断节点是SPLITTER还是SELECTOR还是MERGER，以及计算各个节点各属于哪个分支
     */
    public void update_nodes_execution_type() {
        //首先重置所有的数据
        resetExecutionTypes();
        //对任务进行拓扑排序
        List<Node> sortedNodes = sortNodes();
        //然后进行分析，主要是根据当前节点的前置节点来判断
        LinkedList<Node> nodesQueue = new LinkedList<>(sortedNodes);
        // Topological order guarantees that every predecessor is labelled before the node that
        // depends on it.
        while (!nodesQueue.isEmpty()) {
            Node node = nodesQueue.poll();
            // 根据所有先驱节点来处理当前节点
            InheritProp ip = null;
            for (Node predecessor : node._dependents) {
                // The first predecessor decides whether the node inherits a branch stack. Mask 7
                // covers splitter 1, selector 2 and branch member 4.
                if (null == ip) {
                    ip = new InheritProp();

                    // 若是被分割节点衍生出来的节点，需要继承一些数据
                    if ((predecessor._execution_type & 7) != 0) {
                        // 分支节点类型也由先驱节点继承
                        ip._branchStack = predecessor._get_inherit_branch_stack();
                        ip._execution_type |= 4;
                    }
                } else if ((ip._execution_type & 4) != 0) {
                    // 已经出现多个前驱节点，验证前驱节点是否在同一分支内
                    if ((predecessor._execution_type & 7) == 0) {
                        // 存在前驱节点不属于分支节点
                        throw new InvalidGraphException(new StringBuilder("node ")
                                .append(predecessor.name() + "," + node.name())
                                .append(" is not in same branch").toString());
                    } else {
                        // 存在前驱节点是分支节点
                        if (!Objects.equals(ip._branchStack, predecessor._get_inherit_branch_stack())) {
                            // 前驱节点是不同的分支的分支节点
                            throw new InvalidGraphException(new StringBuilder("node ")
                                    .append(predecessor.name() + "," + node.name())
                                    .append(" is not in same branch").toString());
                        }
                        // 将端点标记为MERGE节点
                        ip._execution_type |= 8;
                    }
                }
            }

            // 继承前驱节点属性
            if (null != ip) {
                // ORs into the type reset earlier. Example: when split node A feeds B and C, which
                // both feed D, B and C get 4; D gets 4 from B and 8 if C's stack equals B's, so
                // 12.
                node._execution_type |= ip._execution_type;
                // If ip came from a predecessor outside any branch, this gives the node a new
                // empty stack. Pushes below go onto this same stack object.
                node._branchStack = ip._branchStack;
            }

            //根据节点的处理类型（按枚举序号）设置当前操作类型
            switch (node._handle.ordinal()) {
                case 1:
                case 3:
                    // 当前节点为选择节点(SELECTOR)，在后面的子节点上继续打标
                    node._execution_type = 2;
                    node._branchStack.push(new Node.BranchStackElement(node));
                    break;
                case 0:
                case 2:
                    // 有多个后继节点时为分离节点(SPLITTER)，在后面的子节点上继续打标
                    if (node._successors.size() > 1) {
                        node._execution_type |= 1;
                        node._branchStack.push(new Node.BranchStackElement(node));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
