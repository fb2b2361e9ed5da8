/*
 * Computes an edit distance between two DOM trees, or two ordered lists of DOM trees, together
 * with the node pairs matched by the cheapest edit. Two nodes can be matched only when their node
 * names are equal. A subtree left unmatched costs its node count to delete or insert, and two
 * differently named roots cost both node counts. treeDis compares child lists with a
 * dynamic-programming table and recurses into each candidate pair, and forestDis runs the same
 * table over the top-level lists. Subtree sizes are cached in a map shared by all calls on one
 * instance until clear() empties it.
 */
package allaren.algorithms.advance;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class QuickForestEditDis {

    /**
     * One matched pair of nodes: distance is the cost of turning the first subtree into the
     * second, and children holds the matched child pairs, null when the names differed or either
     * side had no children.
     */
    public class MapNode {
        Node firstNode;
        Node secondNode;
        int distance;
        List<MapNode> children;
        
        public List<MapNode> getChildren() {
            return children;
        }

        public void setChildren(List<MapNode> children) {
            this.children = children;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public Node getFirstNode() {
            return firstNode;
        }

        public void setFirstNode(Node firstNode) {
            this.firstNode = firstNode;
        }

        public Node getSecondNode() {
            return secondNode;
        }

        public void setSecondNode(Node secondNode) {
            this.secondNode = secondNode;
        }
    }

    /**
     * Result for two forests: the total cost and the matched top-level pairs; trees stays null
     * when either list is null or empty.
     */
    public class MapForest {
        int distance;
        List<MapNode> trees;
        
        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public List<MapNode> getTrees() {
            return trees;
        }

        public void setTrees(List<MapNode> trees) {
            this.trees = trees;
        }
    }

    public MapForest forestDis(Node root1, Node root2) {
        return forestDis(root1, root2, false);
    }

    /**
     * Wraps each root in a one-element list; the distance comes out equal to treeDis on the same
     * roots, since matching them never costs more than deleting one and inserting the other.
     */
    public MapForest forestDis(Node root1, Node root2, boolean considerText) {
        List<Node> trees1 = new ArrayList<Node>();
        List<Node> trees2 = new ArrayList<Node>();
        trees1.add(root1);
        trees2.add(root2);
        return forestDis(trees1, trees2, considerText);
    }

    public MapNode treeDis(Node root1, Node root2) {
        return treeDis(root1, root2, false);
    }

    public MapNode treeDis(Node root1, Node root2, boolean considerText) {
        MapNode ret = new MapNode();
        ret.firstNode = root1;
        ret.secondNode = root2;
        // Differently named roots are never matched: a leaf against a node with two leaf children
        // costs 1 + 3 = 4.
        if (!isEqual(root1, root2)) {
            ret.distance = getChangeNode(root1, root2);
            return ret;
        } else {
            List<Node> n1 = new ArrayList<Node>();
            List<Node> n2 = new ArrayList<Node>();
            Node n = root1.getFirstChild();
            while (n != null) {
                n1.add(n);
                n = n.getNextSibling();
            }
            n = root2.getFirstChild();
            while (n != null) {
                n2.add(n);
                n = n.getNextSibling();
            }
            
            // With equal names the roots match at no cost, so only their child lists are compared;
            // if one list is empty the cost is the node count of the other.
            if(n1.size() <=0){
                if(n2.size() <=0){
                    ret.distance = 0;
                }else{
                  ret.distance = getForestWeight(n2);
                }
            }else if(n2.size() > 0){
                // ws[i][j] is the least cost of turning the first i children of root1 into the
                // first j children of root2; row 0 and column 0 hold pure insertions and pure
                // deletions.
                int[][] ws = new int[n1.size() + 1][n2.size() + 1];
                ws[0][0] = 0;
                for (int i = 1; i < ws[0].length; i++) {
                    ws[0][i] = ws[0][i-1]+getTreeWeight(n2.get(i-1));
                }
                for (int i = 1; i < ws.length; i++) {
                    ws[i][0] = ws[i-1][0]+getTreeWeight(n1.get(i-1));
                }
                
                // operations: 1 = drop from first, -1 = add from second, 0 = match both
                int [][] os = new int[n1.size() + 1][n2.size() + 1];
                MapNode [][] maps = new MapNode[n1.size() + 1][n2.size() + 1];
                os[0][0] = 0;
                for (int i = 1; i < os[0].length; i++) {
                    os[0][i] = -1;
                }
                for (int i = 1; i < os.length; i++) {
                    os[i][0] = 1;
                }
                
                // Each cell takes the cheapest of deleting child i, inserting child j, or matching
                // the two through a recursive treeDis. Ties keep deletion over insertion, and a
                // match wins only when strictly cheaper. Example with leaf children [a, b] against
                // [b]: cell (1,1) ties at 2 and records a deletion, then cell (2,1) matches b with
                // b for ws[1][0] + 0 = 1, the final distance.
                for (int i = 1; i < ws.length; i++) {
                    for (int j = 1; j < ws[0].length; j++) {
                        int del1 = ws[i-1][j]+getRemoveWeight(n1.get(i-1));
                        int del2 = ws[i][j-1]+getAddWeight(n2.get(j-1));
                        MapNode map = treeDis(n1.get(i-1),n2.get(j-1),considerText);
                        int del12 = ws[i-1][j-1] + map.distance;
                        int opt = 1;
                        if(del1 > del2){
                            del1 = del2;
                            opt = -1;
                        }
                        if(del1 > del12){
                            del1 = del12;
                            opt = 0;
                            // Only cells that chose a match keep their MapNode, which the
                            // backtrack below reads.
                            maps[i][j] = map;
                        }
                        os[i][j] = opt;
                        ws[i][j] = del1;
                    }
                }
                
                List<MapNode> forest = new ArrayList<MapNode>();
                int pos1 = ws.length-1;
                int pos2 = ws[0].length-1;
                // Walks back from the last cell along the recorded operations, so matched pairs
                // are added from the last children to the first; it stops once either index
                // reaches zero, where only deletions or insertions remain.
                while(pos1 > 0 && pos2 > 0){
                    int opt = os[pos1][pos2];
                    if(opt == 1){
                        pos1 = pos1 -1;
                        continue;
                    }else if(opt == -1){
                        pos2 = pos2 -1;
                        continue;
                    }else{
                        forest.add(maps[pos1][pos2]);
                        pos1 = pos1 - 1;
                        pos2 = pos2 - 1;
                        continue;
                    }
                }
                
                ret.children = forest;
                ret.distance = ws[ws.length-1][ws[0].length-1];
            }else{
                ret.distance = getForestWeight(n1);
            }
            
            // Matched text nodes whose trimmed values differ cost one more; the type test looks at
            // root1 only.
            if(considerText){
                if(root1.getNodeType() == Node.TEXT_NODE ){
                    if(!root1.getNodeValue().trim().equals(root2.getNodeValue().trim() )){ 
                        ret.distance = ret.distance+1;
                    } 
                }
            }
            return ret;
        }  
    }

    /**
     * Same recurrence and backtrack as the child-list step of treeDis, applied to the two
     * top-level lists; a null list counts as empty.
     */
    public MapForest forestDis(List<Node> trees1, List<Node> trees2,boolean considerText) {
        MapForest ret = new MapForest();
        if(trees1 == null || trees1.size() <= 0){
            if(trees2==null || trees2.size() <= 0){
                return ret;
            }else{
                int dis = 0;
                for (Node node : trees2) {
                    dis+=getTreeWeight(node);
                }
                ret.setDistance(dis);
                return ret;
            }
        }else if(trees2==null || trees2.size() <= 0){
            int dis = 0;
            for (Node node : trees1) {
                dis+=getTreeWeight(node);
            }
            ret.setDistance(dis);
            return ret;
        }else{
            List<Node> n1 = trees1;
            List<Node> n2 = trees2;
            int[][] ws = new int[n1.size() + 1][n2.size() + 1];
            ws[0][0] = 0;
            for (int i = 1; i < ws[0].length; i++) {
                ws[0][i] = ws[0][i-1]+getTreeWeight(n2.get(i-1));
            }
            for (int i = 1; i < ws.length; i++) {
                ws[i][0] = ws[i-1][0]+getTreeWeight(n1.get(i-1));
            }
            
            // operations: 1 = drop from first, -1 = add from second, 0 = match both
            int [][] os = new int[n1.size() + 1][n2.size() + 1];
            MapNode [][] maps = new MapNode[n1.size() + 1][n2.size() + 1];
            os[0][0] = 0;
            for (int i = 1; i < os[0].length; i++) {
                os[0][i] = -1;
            }
            for (int i = 1; i < os.length; i++) {
                os[i][0] = 1;
            }
            
            for (int i = 1; i < ws.length; i++) {
                for (int j = 1; j < ws[0].length; j++) {
                    int del1 = ws[i-1][j]+getRemoveWeight(n1.get(i-1));
                    int del2 = ws[i][j-1]+getAddWeight(n2.get(j-1));
                    MapNode map = treeDis(n1.get(i-1),n2.get(j-1),considerText);
                    int del12 = ws[i-1][j-1] + map.distance;
                    int opt = 1;
                    if(del1 > del2){
                        del1 = del2;
                        opt = -1;
                    }
                    if(del1 > del12){
                        del1 = del12;
                        opt = 0;
                        maps[i][j] = map;
                    }
                    os[i][j] = opt;
                    ws[i][j] = del1;
                }
            }
            
            List<MapNode> forest = new ArrayList<MapNode>();
            int pos1 = ws.length-1;
            int pos2 = ws[0].length-1;
            while(pos1 > 0 && pos2 > 0){
                int opt = os[pos1][pos2];
                if(opt == 1){
                    pos1 = pos1 -1;
                    continue;
                }else if(opt == -1){
                    pos2 = pos2 -1;
                    continue;
                }else{
                    forest.add(maps[pos1][pos2]);
                    pos1 = pos1 - 1;
                    pos2 = pos2 - 1;
                    continue;
                }
            }
            ret.setTrees(forest);
            ret.distance = ws[ws.length-1][ws[0].length-1];
            return ret;
        }
    }

    public MapForest forestDis(List<Node> trees1, List<Node> trees2) {
        return forestDis(trees1, trees2, false);
    }

    /**
     * Node names alone decide whether two nodes can be matched; values and attributes are not
     * compared.
     */
    private boolean isEqual(Node n1, Node n2) {
        if (n1.getNodeName().equals(n2.getNodeName())) {
            return true;
        } else {
            return false;
        }
    }
    
    private int getForestWeight(List<Node> ns){
        int ret = 0;
        for (Node n : ns) {
            ret += getTreeWeight(n);
        }
        return ret;
    }

    /**
     * Weight is the subtree's node count: a leaf weighs 1, and a node with two leaf children
     * weighs 3.
     */
    public int getTreeWeight(Node root) {
        return getDescentNum(root,0)+1;
    }

    private int getRemoveWeight(Node n) {
        return getTreeWeight(n);
    }

    private int getAddWeight(Node n) {
        return getTreeWeight(n);
    }

    private int getChangeNode(Node n1, Node n2) {
        return getTreeWeight(n1) + getTreeWeight(n2);
    }
    
    /**
     * Maps a node to its descendant count; it outlives single calls, so counts go stale if a tree
     * is edited before clear().
     */
    private Map<Node,Integer> m_nodeDesNum = new HashMap<Node, Integer>();
    
    /**
     * Returns count plus the number of descendants of node. Each child adds one for itself and
     * then its own descendants through the recursive call, and only the growth since entry is
     * cached. For a node with two leaf children and count 0, the first leaf yields 1 and the
     * second 2, so 2 is cached and returned. A null node has no descendants.
     */
    private int getDescentNum(Node node,int count){
        if(m_nodeDesNum.containsKey(node)){
            return m_nodeDesNum.get(node)+count;
        }
        int old = count;
        if(node != null){
            Node n = node.getFirstChild();
            while(n != null ){
                count++;
                count = getDescentNum(n,count);
                n = n.getNextSibling();
            }
        }
        m_nodeDesNum.put(node, count - old);
        return count;
    }
    
    /**
     * Prints pairs depth-first, each parent before its matched children, one "(first,second)" line
     * each using the nodes' toString.
     */
    public void print(MapNode node, PrintStream out){
        if(node == null) return;
        out.println(new StringBuilder().append("(").append(node.firstNode).append(",").append(node.secondNode).append(")").toString());
        if(node.children!= null){
            for (MapNode n : node.children) {
                this.print(n, out);
            }
        }
    }
    
    public void clear(){
        this.m_nodeDesNum.clear();
    }
}
