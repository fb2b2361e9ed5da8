/*
 * Builds a template from sample strings and then generates strings from it, advancing every digit
 * run by a fixed step on each call. Each sample is split into whole digit runs and single other
 * characters. calcPattern keeps the samples with the most common element count and picks a
 * majority type for each position. From samples matching those types it derives each number's
 * minimum and smallest positive step. next() first returns the template itself, then advances a
 * working copy in place; reset() drops that copy.
 */
package allaren.algorithms.advance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StringGenFromPattern {

    /**
     * Working copy advanced by next(); null before the first call and after reset().
     */
    List<PatternElement> m_last;

    /**
     * Template built by the constructor; next() copies it and never changes it.
     */
    List<PatternElement> m_pattern;

    /**
     * One parsed element: either a whole digit run or a single other character. NumberValue and
     * Step matter only for digit runs, and StringValue is the text written out.
     */
    static class PatternElement {

        ElementType Type;

        long NumberValue;

        String StringValue;

        int Step;

        public enum ElementType {
            EnumNumber, EnumOther
        }
    }

    public StringGenFromPattern(List<String> strs) {
        List<List<PatternElement>> pss = new ArrayList<List<PatternElement>>();
        for (String str : strs) {
            pss.add(this.parser(str));
        }
        this.m_pattern = this.calcPattern(pss);
    }

    /**
     * Samples "a01", "a03", "a05" yield "a01" on the first call, then "a03", "a05", "a07" and so
     * on.
     */
    public String next() {
        if (this.m_last == null) {
            // work on a copy so that reset() starts again from the pattern
            this.m_last = new ArrayList<PatternElement>(this.m_pattern.size());
            for (PatternElement p : this.m_pattern) {
                PatternElement e = new PatternElement();
                e.Type = p.Type;
                e.NumberValue = p.NumberValue;
                e.StringValue = p.StringValue;
                e.Step = p.Step;
                this.m_last.add(e);
            }
        } else {
            this.add(this.m_last);
        }
        return this.patternToString(this.m_last);
    }

    public void reset() {
        this.m_last = null;
    }

    static void add(List<PatternElement> ps) {
        for (PatternElement e : ps) {
            if (e.Type == PatternElement.ElementType.EnumNumber) {
                e.NumberValue += e.Step;
                // Pads to the previous text's width, so "09" with step 1 becomes "10", and "99"
                // becomes "100", which sets the width for the next call.
                e.StringValue = String.format(Locale.ROOT, "%0" + e.StringValue.length() + "d", e.NumberValue);
            }
        }
    }

    static String patternToString(List<PatternElement> ps) {
        StringBuilder ret = new StringBuilder();
        for (PatternElement e : ps) {
            ret.append(e.StringValue);
        }
        return ret.toString();
    }

    /**
     * "img007.png" parses to i, m, g, 007 (value 7), ., p, n, g. A digit run beyond the long range
     * makes Long.valueOf throw NumberFormatException.
     */
    static List<PatternElement> parser(String str) {
        List<PatternElement> ret = new ArrayList<PatternElement>();
        int index = 0;
        final int max = str.length();
        while (index < max) {
            char c = str.charAt(index);
            if (c >= '0' && c <= '9') {
                int last = index;
                while (last < max) {
                    char c0 = str.charAt(last);
                    if (c0 < '0' || c0 > '9') {
                        break;
                    }
                    last++;
                }
                PatternElement e = new PatternElement();
                e.StringValue = str.substring(index, last);
                e.NumberValue = Long.valueOf(e.StringValue);
                e.Type = PatternElement.ElementType.EnumNumber;
                ret.add(e);
                index = last;
            } else {
                PatternElement e = new PatternElement();
                e.StringValue = str.substring(index, index + 1);
                e.Type = PatternElement.ElementType.EnumOther;
                ret.add(e);
                index++;
            }
        }
        return ret;
    }

    static List<PatternElement> calcPattern(List<List<PatternElement>> ess) {
        Map<Integer, Integer> is = new TreeMap<Integer, Integer>();
        for (List<PatternElement> es : ess) {
            int count = es.size();
            if (is.containsKey(count)) {
                is.put(count, is.get(count) + 1);
            } else {
                is.put(count, 1);
            }
        }

        int max = 0;
        int len = 0;
        // Entries arrive in ascending length, and only a strictly larger count replaces the
        // choice, so equal counts go to the shorter length. With no samples, len stays 0 and the
        // template is empty, so next() returns "".
        Iterator<Map.Entry<Integer, Integer>> iter = is.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Integer> entry = iter.next();
            if (entry.getValue() > max) {
                len = entry.getKey();
                max = entry.getValue();
            }
        }

        List<List<PatternElement>> ess1 = new ArrayList<List<PatternElement>>();
        for (List<PatternElement> es : ess) {
            if (es.size() == len) {
                ess1.add(es);
            }
        }
        ess = ess1;

        List<PatternElement.ElementType> ts = new ArrayList<PatternElement.ElementType>(len);
        // For each position, the type held by most surviving samples wins; ties go to whichever
        // the HashMap iterates first.
        for (int i = 0; i < len; i++) {
            Map<PatternElement.ElementType, Integer> eOcurr = new HashMap<PatternElement.ElementType, Integer>();
            for (int j = 0; j < ess.size(); j++) {
                PatternElement.ElementType t = ess.get(j).get(i).Type;
                if (eOcurr.containsKey(t)) {
                    eOcurr.put(t, eOcurr.get(t) + 1);
                } else {
                    eOcurr.put(t, 1);
                }
            }

            max = 0;
            PatternElement.ElementType type = null;
            Iterator<Map.Entry<PatternElement.ElementType, Integer>> iter1 = eOcurr.entrySet().iterator();
            while (iter1.hasNext()) {
                Map.Entry<PatternElement.ElementType, Integer> entry = iter1.next();
                if (entry.getValue() > max) {
                    type = entry.getKey();
                    max = entry.getValue();
                }
            }

            ts.add(type);
        }

        final List<Long> esMin = new ArrayList<Long>(ts.size());
        final List<String> esSValue = new ArrayList<String>(ts.size());
        final List<String> esMinSValue = new ArrayList<String>(ts.size());

        for (int i = 0; i < ts.size(); i++) {
            esMin.add(Long.MAX_VALUE);
            esSValue.add("");
            esMinSValue.add(String.valueOf(Long.MAX_VALUE));
        }

        // Only samples whose every element type matches ts feed the values below. If none does,
        // positions keep their initial values: empty text, and for numbers Long.MAX_VALUE with its
        // decimal text.
        for (List<PatternElement> es : ess) {
            boolean isSame = true;
            for (int i = 0; i < es.size(); i++) {
                if (es.get(i).Type != ts.get(i)) {
                    isSame = false;
                    break;
                }
            }
            if (isSame) {
                for (int i = 0; i < es.size(); i++) {
                    PatternElement e = es.get(i);
                    if (e.Type == PatternElement.ElementType.EnumNumber) {
                        if (e.NumberValue < esMin.get(i)) {
                            esMin.set(i, e.NumberValue);
                            esMinSValue.set(i, e.StringValue);
                        }
                    }
                    esSValue.set(i, e.StringValue);
                }
            }
        }

        // The step is the smallest nonzero distance from the minimum among matching samples:
        // values 1, 3 and 5 give distances 0, 2 and 4, hence step 2. Distances of
        // Integer.MAX_VALUE or more are never chosen, and a position with none ends with step 0,
        // so it never advances.
        final List<Integer> steps = new ArrayList<Integer>(esMin.size());
        for (int i = 0; i < esMin.size(); i++) {
            steps.add(Integer.MAX_VALUE);
        }

        for (List<PatternElement> es : ess) {
            boolean isSame = true;
            for (int i = 0; i < es.size(); i++) {
                if (es.get(i).Type != ts.get(i)) {
                    isSame = false;
                    break;
                }
            }
            if (isSame) {
                for (int i = 0; i < es.size(); i++) {
                    PatternElement e = es.get(i);
                    esSValue.set(i, e.StringValue);
                    if (e.Type == PatternElement.ElementType.EnumNumber) {
                        long s = e.NumberValue - esMin.get(i);
                        if (s != 0 && s < steps.get(i)) {
                            steps.set(i, (int) s);
                        }
                    }
                }
            }
        }

        List<PatternElement> ret = new ArrayList<PatternElement>(steps.size());
        for (int i = 0; i < steps.size(); i++) {
            PatternElement e = new PatternElement();
            e.Type = ts.get(i);
            if (e.Type == PatternElement.ElementType.EnumNumber) {
                // Numbers start from the text of their minimum value, keeping that sample's
                // leading zeros; text positions take the last matching sample's character.
                e.StringValue = esMinSValue.get(i);
            } else {
                e.StringValue = esSValue.get(i);
            }
            e.NumberValue = esMin.get(i);
            e.Step = steps.get(i) == Integer.MAX_VALUE ? 0 : steps.get(i);
            ret.add(e);
        }

        return ret;
    }
}
