package com.alipay.iot.framework.biz.service;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A system service may depend on other system services. The service
 * initializations should be executed BEFORE system boot. While service A
 * is being initialized, the services it depended on should be initialized first.
 * In order to sort out the boot graph, we define a graph to describe the service
 * dependency relationship: Servive A -> [Service B, Service C, ..].
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ServiceBootGraph {

    /**
     *
     * {@link ServiceNode} is a single Vertex that contains a list of
     * {@link ServiceNode} required before the Service can be initialized,
     */
    @MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static class ServiceNode {

        private String serviceName;

        private List<ServiceNode> adjacencyList;

        private boolean visited;

        private boolean beingVisited;


        public ServiceNode(String serviceName) {
            this.serviceName = serviceName;
            adjacencyList = new ArrayList<ServiceNode>();
        }

        /**
         * @param node The node that this ServiceNode should be initialized after
         */
        public void addEdge(ServiceNode node) {
            if (!adjacencyList.contains(node)) {
                adjacencyList.add(node);
            }
        }

        /**
         * @return The list of @{@link ServiceNode} this ServiceNode should be initialized after
         */
        public List<ServiceNode> getAdjacencyList() {
            return Collections.unmodifiableList(adjacencyList);
        }

        public String getName() {
            return serviceName;
        }

        public void setBeingVisited(boolean beingVisited) {
            this.beingVisited = beingVisited;
        }

        public boolean isBeingVisited() {
            return beingVisited;
        }

        public boolean isVisited() {
            return visited;
        }

        public void setVisited(boolean visited) {
            this.visited = visited;
        }

        @Override
        public String toString() {
            return "ServiceNode{" +
                    "serviceName='" + serviceName + '\'' +
                    '}';
        }
    }

    /**
     * List of {@link ServiceNode}
     */
    private List<ServiceNode> vertices;

    public ServiceBootGraph() {
        vertices = new ArrayList<ServiceNode>();
    }

    public void addServiceNode(ServiceNode serviceNode) {
        if (findServiceNode(serviceNode.serviceName) != null) {
            throw new IllegalArgumentException("addServiceNode called multiple time for " + serviceNode.getName());
        }
        vertices.add(serviceNode);
    }

    public ServiceNode findServiceNode(String serviceName) {
        ServiceNode key = null;
        for (ServiceNode i : vertices) {
            if (i.getName().equals(serviceName)) {
                key = i;
                break;
            }
        }
        return key;
    }

    public void addEdge(ServiceNode node1, ServiceNode node2) {
        node1.addEdge(node2);
    }

    public List<ServiceNode> getServiceNodes() {
        return Collections.unmodifiableList(vertices);
    }

    // return true if node is part of cycle, this method should be called for each node until a cycle is found or
    // all nodes have been visited
    public boolean hasCycle(ServiceNode node) {

        node.setBeingVisited(true);
        for (ServiceNode listEdge : node.getAdjacencyList()) {
            if (listEdge.isBeingVisited()) {
                // We visited a node that is being visited now
                return true;
            } else if (!listEdge.isVisited() && hasCycle(listEdge)) // recursively called
                return true;
        }
        node.setBeingVisited(false);
        node.setVisited(true);

        return false;
    }

    /**
     * Get the initialization order of the nodes in this graph.
     *
     * @param serviceName service name
     * @return boot list
     */
    public List<ServiceNode> getBootListForService(String serviceName) {
        return getBootListForService(findServiceNode(serviceName));
    }

    /**
     * Get the initialization order of all nodes in this graph, each
     * {@link ServiceNode} placed after the nodes it depends on.
     * Nodes that are part of a cycle are left out.
     *
     * @param service Service node
     * @return List of all {@link ServiceNode} in boot order
     */
    public List<ServiceNode> getBootListForService(ServiceNode service) {
        /*
        Topological sort (Kahn's algorithm): start from the nodes without
        incoming edges, and each processed node is put at the head of the
        result so that dependencies come first.
        */

        List<ServiceNode> linkedList = new ArrayList<ServiceNode>();

        List<ServiceNode> vertices = getServiceNodes(); // all nodes
        if (vertices.isEmpty()) {
            return linkedList;
        }

        Queue<Integer> S = new LinkedList<Integer>();    // list of all nodes with no incoming edges

        int[] incomingEdgesCount = new int[vertices.size()];
        for (int i = 0; i < vertices.size(); i++) {
            List<ServiceNode> list = vertices.get(i).getAdjacencyList();
            for (ServiceNode neighboor : list) {
                incomingEdgesCount[findIndex(vertices, neighboor)]++; // increment edge count for the neighboor
            }
        }

        // add all nodes with no incoming edges to set
        for (int i = 0; i < vertices.size(); i++) {
            if (incomingEdgesCount[i] == 0) // no incoming edge
                S.offer(i);
        }
        while (!S.isEmpty()) {
            ServiceNode n = vertices.get(S.poll());
            linkedList.add(0, n);
            List<ServiceNode> serviceNodeAdjacencyList = n.getAdjacencyList();
            for (ServiceNode m : serviceNodeAdjacencyList) {

                int indexOfM = findIndex(vertices, m);  //find index of the neighbor of n

                // remove edge from n to m e
                --incomingEdgesCount[indexOfM];

                if (incomingEdgesCount[indexOfM] == 0) { // m has no other incoming edges
                    S.offer(indexOfM);
                }

            }
        }
        return linkedList;
    }

    private static int findIndex(List<ServiceNode> list, ServiceNode node) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == node) { // we want to compare by reference here
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * ServiceNode graph in textual format
     *
     * @return the graph in DOT format
     */
    public String dumpGraph() {
        StringBuilder graph = new StringBuilder();

        graph.append("digraph {\n");

        for (ServiceNode serviceNode : vertices) {
            graph.append(serviceNode.getName()).append('\n');
        }

        for (ServiceNode service : vertices) {
            List<ServiceNode> list = service.getAdjacencyList();
            for (ServiceNode node : list) {
                graph.append(service.getName()).append(" -> ").append(node.getName()).append('\n');
            }
        }
        graph.append("}");
        return graph.toString();

    }

}
