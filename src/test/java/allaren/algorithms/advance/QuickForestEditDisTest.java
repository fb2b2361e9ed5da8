/*
 * Checks QuickForestEditDis on two small XML trees parsed with the JDK DOM parser. treeDis must
 * give the edit distance, a mapping that pairs matched child elements, and a printable form.
 * forestDis must give the distance between the trees taken as forests.
 */
package allaren.algorithms.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;

public class QuickForestEditDisTest {

	static Node parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	@Test
	public void distanceAndMappingOfTwoTrees() throws Exception {
		Node first = parse("<a><b><e/></b><c/></a>");
		Node second = parse("<a><b><e/></b><d/></a>");
		QuickForestEditDis dis = new QuickForestEditDis();

		QuickForestEditDis.MapNode map = dis.treeDis(first, second);
		// drop c, add d
		assertEquals(2, map.getDistance());
		// Only the matched b child gets a map node; the unmatched c and d get none.
		assertEquals(1, map.getChildren().size());
		QuickForestEditDis.MapNode b = map.getChildren().get(0);
		// The XML has no whitespace between tags, so getFirstChild of each root is its b element
		// and not a text node.
		assertSame(first.getFirstChild(), b.getFirstNode());
		assertSame(second.getFirstChild(), b.getSecondNode());
		assertEquals(0, b.getDistance());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		dis.print(map, new PrintStream(out, true));
		assertEquals(3, out.toString().trim().split("\n").length);

		// a tree against a different root: remove one, add the other
		assertEquals(7, dis.forestDis(first, parse("<x><b/><d/></x>")).getDistance());
		assertEquals(2, dis.forestDis(first, second).getDistance());
	}
}
