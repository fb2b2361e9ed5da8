/*
 * Maps string keys to values with a double-array trie: each state s has a base in m_states, and
 * its child on character c sits at index base+c, which belongs to s only when m_checks at that
 * index equals s. State 1 is the root, a state holding -1 has no children, and m_refObjs at a
 * state holds the value of the key ending there, with null meaning no entry. initial sorts the
 * input pairs and fills all three arrays through the recursive create; get, put, set and delete
 * then walk the same transitions. m_scan is a cursor shared by create and put for finding slots
 * where m_states is 0.
 */
package allaren.algorithms.advance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import allaren.algorithms.common.array.SimpleIntArrayList;
import allaren.algorithms.common.array.SimpleObjectArrayList;

//基于双数组Trie实现的Map，更节约空间
public class TrieMap<T> {
	// 状态数组【base】
	SimpleIntArrayList m_states;
	// 前驱数组【Check】
	SimpleIntArrayList m_checks;
	// 引用对象数组，存末端状态的Map值，若超出数组范围，则按null处理
	SimpleObjectArrayList m_refObjs;

	// 扫描构造时，保存的扫描位置
	int m_scan;

	/**
	 * ds and os are read pairwise by index, so os needs at least as many elements as ds; on a
	 * duplicate key the later value wins through the TreeMap.
	 */
	public TrieMap(List<String> ds, List<T> os) {
		initial(ds, os);
	}

	/**
	 * Builds a trie holding one key with a null value, so the arrays and the root exist while no
	 * key maps to a value.
	 */
	public TrieMap() {
		List<String> strs = new ArrayList<String>();
		List<T> objs = new ArrayList<T>();
		strs.add("sentinel provider it!");
		objs.add(null);
		initial(strs, objs);
	}

	private void initial(List<String> ds, List<T> os) {
		List<String> strs = new ArrayList<String>();
		List<Object> objs = new ArrayList<Object>();

		// 根据字符排序
		TreeMap<String, Object> sortTree = new TreeMap<String, Object>();
		// The TreeMap removes duplicate keys and gives the lexicographic order create relies on:
		// keys sharing a prefix become adjacent, so each subtree is one contiguous range.
		for (int i = 0; i < ds.size(); i++) {
			sortTree.put(ds.get(i), os.get(i));
		}
		Iterator<Map.Entry<String, Object>> iter = sortTree.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> e = iter.next();
			strs.add(e.getKey());
			objs.add(e.getValue());
		}
		SimpleIntArrayList states = new SimpleIntArrayList();
		SimpleIntArrayList checks = new SimpleIntArrayList();
		SimpleObjectArrayList refObjs = new SimpleObjectArrayList();
		// Slot 0 is made nonzero so the free-slot scans never pick it; the root's base is 1, so
		// its child on c sits at 1+c, e.g. 'a' (97) at 98.
		states.set(0, -1);
		states.set(1, 1); // 初始化根结点base为1，不用在创建时判断是否需要对根结点base的访问时超出数组了
		m_scan = 1;
		create(strs, objs, states, checks, refObjs, 0, 0, strs.size(), 1);

		// The fields are replaced only after the whole trie is built.
		m_states = states;
		m_checks = checks;
		m_refObjs = refObjs;
	}

	public T get(String key) {
		// lastPos is the current state; a transition counts only if the check at base+c names it.
		int base = m_states.getQuick(1); // 根结点

		// 进行状态转移
		int pos = 0;
		int lastPos = 1;
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			pos = base + c;
			// pos可能对着一个相邻的TrieMap，所以要通过Check校验一下
			if ((pos < m_checks.size()) == false
					|| (m_checks.getQuick(pos) == lastPos) == false)
				return null;

			base = m_states.getQuick(pos);
			lastPos = pos;
		}
		// A key that is only a prefix of stored keys reaches a state whose value is null, so null
		// is returned for it too.
		if (pos >= m_refObjs.size())
			return null;
		return (T) m_refObjs.getQuick(pos);
	}

	/**
	 * Returns the value of the longest prefix of key that has a non-null value, stopping at the
	 * first character with no transition; e.g. with only "ab" stored, "abc" gives the value of
	 * "ab" and "a" gives null.
	 */
	public T getByPartialMatch(String key) {
		Object ret = null;
		int base = m_states.getQuick(1); // 根结点

		// 进行状态转移
		int pos = 0;
		int lastPos = 1;
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			pos = base + c;
			// pos可能对着一个相邻的TrieMap，所以要通过Check校验一下
			// 如果不满足Check校验了，不需要继续走了
			if ((pos < m_checks.size()) == false
					|| (m_checks.getQuick(pos) == lastPos) == false)
				break;

			Object temp = m_refObjs.getQuick(pos);
			if (temp != null)
				ret = temp;
			base = m_states.getQuick(pos);
			lastPos = pos;
		}
		return (T) ret;
	}

	/**
	 * Builds the children of state lastState for the sorted strings in [first, last), which share
	 * their first depth characters: picks a base where each distinct character at depth lands on a
	 * free slot, writes it into lastState, marks each child with -1 and check lastState, stores
	 * values of strings ending at depth, then recurses once per group continuing past depth.
	 */
	private void create(List<String> strs, List<Object> objs,
			SimpleIntArrayList states, SimpleIntArrayList checks,
			SimpleObjectArrayList refObjs, int depth, int first, int last,
			int lastState) {
		// 因为扫描到一个相同结尾的字符串时，会跳过
		if (first >= last)
			return;
		char lastChar = 0;
		int preFirst = -1;
		int base = 0;

		// 如果是根结点，base即为根结点的状态值
		// 以后子结点通过base+字符 就能很容易创建新的结点
		if (depth == 0) {
			// At the root the base is the root state itself (1), already written in initial; the
			// last string has the largest first character, which sizes the arrays.
			base = lastState;
			int max = base + strs.get(last - 1).charAt(0) + 1;
			states.ensureCapacity(max);
			checks.ensureCapacity(max);
			refObjs.ensureCapacity(max);
			// 构造根结点状态转移的后续状态
			for (int i = first; i < last; i++) {
				String str = strs.get(i);
				char c = str.charAt(0);
				int len = str.length();

				int pos = base + c;
				checks.setQuick(pos, lastState); // 添加前驱结点
				states.setQuick(pos, -1); // 添加后结点状态值

				if (len == 1)
					refObjs.setQuick(pos, objs.get(i));
			}
		} else {
			// 先查找后面结点转移字符个数，字符为depth处的字符
			List<Character> cs = new ArrayList<Character>();
			lastChar = 0;
			// Strings are sorted, so equal characters at depth are adjacent and comparing with the
			// previous one collects the distinct characters in ascending order.
			for (int i = first; i < last; i++) {
				String str = strs.get(i);
				char c = str.charAt(depth);
				if (c == lastChar)
					continue;
				else {
					cs.add(c);
					lastChar = c;
				}
			}

			// 如果只有一个字符需要转移，那么直接往后排
			if (cs.size() == 1) {
				char c = cs.get(0);
				// With one child, m_scan is raised to at least 1+c so the base m_scan-c stays at
				// least 1, since a positive state marks a node with children, then advanced to the
				// first zero slot or the array end.
				if (m_scan < 1 + c)
					m_scan = 1 + c;
				int len = states.size();
				while (m_scan < len && states.getQuick(m_scan) != 0)
					m_scan++;
				base = m_scan - c;
			} else {
				// 从数组长度按比例靠后的位置开始扫描空闲的base，减少扫描次数
				double b = Math.log((states.size() + 1));
				b = b / (1.0 + b);
				int begin = (int) (states.size() * b + 1.0);

				int len = states.size();
				int i = begin;
				while (true) {
					boolean isOk = true;
					for (char c : cs) {
						int pos = i + c;
						if (pos >= len)
							break;
						if (states.getQuick(pos) == 0) {
						} else {
							isOk = false;
							break;
						}
					}
					if (isOk) {
						base = i; // 设置合适的base
						break;
					}
					i++;
				}
			}

			// cs is ascending, so its last character gives the highest index needed.
			int max = base + cs.get(cs.size() - 1) + 1;
			states.ensureCapacity(max);
			checks.ensureCapacity(max);
			refObjs.ensureCapacity(max);

			states.setQuick(lastState, base);

			// 构造后结点
			for (char c : cs) {
				int pos = base + c;
				states.setQuick(pos, -1);
				checks.setQuick(pos, lastState); // 添加前驱结点
			}

			// 构造后结点状态值
			for (int i = first; i < last; i++) {
				// A string of length depth+1 ends at this child, so that child's slot receives its
				// value.
				if (strs.get(i).length() == depth + 1)
					refObjs.setQuick(base + strs.get(i).charAt(depth), objs
							.get(i));
			}
		}
		// 继续创建后续结点
		lastChar = 0;
		preFirst = -1;
		// Groups consecutive strings by their character at depth; a group is passed to a recursive
		// call when the character changes or a string ends at depth, with base+lastChar as its
		// parent state.
		for (int i = first; i < last; i++) {
			String str = strs.get(i);
			if (str.length() > depth + 1) { // 还有后续，那么找到所有相同后续字符的结点进行递归的创建
				char c = str.charAt(depth);
				if (lastChar != c) {
					if (preFirst >= 0)
						create(strs, objs, states, checks, refObjs, depth + 1,
								preFirst, i, base + lastChar);
					preFirst = i;
					lastChar = c;
				} else {
					// 已经包含在上面的代码内，递归之后后续的创建
					continue;
				}
			} else { // 遇到结尾，进行递归
				if (preFirst >= 0)
					create(strs, objs, states, checks, refObjs, depth + 1,
							preFirst, i, base + lastChar);
				preFirst = -1;
				lastChar = 0;
			}
		}
		// Hands the last open group to create.
		if (preFirst >= 0)
			create(strs, objs, states, checks, refObjs, depth + 1, preFirst,
					last, base + lastChar);
	}

	public void delete(String key) {
		if (get(key) == null)
			return;
		// The walk skips the checks because get has already confirmed the path; a key whose value
		// is null counts as absent and is left untouched.
		int base = m_states.getQuick(1); // 根结点

		// 进行状态转移
		int pos = 0;
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			pos = base + c;
			base = m_states.getQuick(pos);
		}
		// 把引用设置为空
		m_refObjs.setQuick(pos, null);
		// 如果也没有了后续结点，那么清除掉Check，避免被判断后面还是存在的
		if (m_states.getQuick(pos) <= 0) {
			// Zeroing frees the slot for the scans in create and put; a node that still has
			// children keeps its base and check so longer keys stay reachable.
			m_checks.setQuick(pos, 0);
			m_states.setQuick(pos, 0);
		}
	}

	public void set(String key, T refObj) {
		// Only replaces the value of a key already holding a non-null value; other keys are
		// ignored, unlike put.
		if (get(key) == null)
			return;
		int base = m_states.getQuick(1); // 根结点

		// 进行状态转移
		int pos = 0;
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			pos = base + c;
			base = m_states.getQuick(pos);
		}
		// 修改引用
		m_refObjs.setQuick(pos, refObj);
	}

	// 返回所有key值
	// 就采取轮询的方式来做
	public List<String> keys() {
		// Each slot with a non-null value ends a key, rebuilt backwards by following checks to the
		// parent, each character being the child index minus the parent's base, until a check of
		// 0; keys come out in slot order, not sorted order.
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < m_refObjs.size(); i++) {
			if (m_refObjs.getQuick(i) == null)
				continue;
			StringBuilder str = new StringBuilder();
			int preState = m_checks.getQuick(i);
			int curState = i;
			while (preState != 0) {
				int base = m_states.getQuick(preState);
				str.append((char) (curState - base));
				curState = preState;
				preState = m_checks.getQuick(preState);
			}
			ret.add(str.reverse().toString());
		}
		return ret;
	}

	// 返回所有值
	public List<T> values() {
		// Same slot order and null test as keys, so the two lists line up index by index.
		List<T> ret = new ArrayList<T>();
		for (int i = 0; i < m_refObjs.size(); i++) {
			if (m_refObjs.getQuick(i) == null)
				continue;
			ret.add((T) m_refObjs.getQuick(i));
		}
		return ret;
	}

	// 添加一个元素，如果已经存在则覆盖它
	// 如果后续字符的位置已被占用，那么查找合适位置搬动
	public void put(String key, T refObj) {
		if (get(key) != null) { // 存在那么重新设置即可
			set(key, refObj);
			return;
		}
		int base = m_states.getQuick(1); // 根结点

		int pos = 0;
		int lastPos = 1;
		// 进行状态转移，找到最长公共前缀
		int depth;
		// Follows the longest prefix of key that already has a path; depth stops at the first
		// character without a transition.
		for (depth = 0; depth < key.length(); depth++) {
			char c = key.charAt(depth);
			pos = base + c;
			// pos可能对着一个相邻的TrieMap，所以要通过Check校验一下
			// 如果不满足Check校验了，不需要继续走了
			if ((pos < m_checks.size()) == false
					|| (m_checks.getQuick(pos) == lastPos) == false)
				break;
			base = m_states.getQuick(pos);
			lastPos = pos;
		}
		// The whole key already has a path, e.g. it is a prefix of a stored key, so only the value
		// is set.
		if (depth >= key.length()) { // 构造的字符串已经遍历完，那么设置其为尾结点即可
			m_refObjs.setQuick(pos, refObj);
			return;
		}
		// base>0 说明lastPos已有后续结点，先在它的base上构造下一个字符
		if (base > 0) {
			// A positive base means lastPos already has children, so the new child must go to
			// base+c, or all children must move if that slot is taken.
			char c = key.charAt(depth);
			// 如果后面的那一条路径超过m_checks长度，那么直接在base上拓展即可
			if ((base + c) < m_checks.size()) {
				// 位置已被占用，需要把lastPos的所有后续结点搬到新的base上
				if (m_states.getQuick(base + c) != 0) {
					// 首先用vs保存所有字符
					List<Integer> vs = new ArrayList<Integer>();
					// Collects the offset (character) of every current child of lastPos by
					// scanning checks from base, bounded by the array end and 65535.
					int maxIndex = Math.min(65535, m_checks.size() - base);
					for (int i = 0; i < maxIndex; i++) {
						if (m_checks.getQuick(base + i) == lastPos)
							vs.add(i);
					}

					// 计算出新的base
					int newBase = 0;
					// Same start heuristic as create; the new base must leave every existing
					// offset and the new character c on zero slots.
					double b = Math.log(m_states.size() + 1);
					b = b / (1.0 + b);
					int begin = (int) (m_states.size() * b + 1.0);
					int len = m_states.size();
					int i = begin;
					boolean isOk;
					while (true) {
						isOk = true;
						for (int m : vs) {
							int pos1 = i + m;
							if (pos1 >= len)
								break;
							if (m_states.getQuick(pos1) == 0)
								continue;
							else {
								isOk = false;
								break;
							}
						}
						// 对应下面的构造新的key的后续字符
						if (isOk) {
							int pos1 = i + c;
							if (pos1 < len && m_states.getQuick(pos1) != 0)
								isOk = false;
						}
						if (isOk) {
							newBase = i;
							break;
						}
						i++;
					}
					// Capacity must cover both the highest existing offset and c.
					int max = c + 1;
					if (vs.size() > 0 && vs.get(vs.size() - 1) + 1 > max)
						max = vs.get(vs.size() - 1) + 1;
					max = newBase + max;
					m_states.ensureCapacity(max);
					m_checks.ensureCapacity(max);
					m_refObjs.ensureCapacity(max);

					// 底层转移状态后续基位置
					m_states.setQuick(lastPos, newBase);

					// 然后进行复制，扫描原后续字符
					for (int m2 : vs) {
						// 移动到后续位置
						int oldPos = base + m2;
						int newPos = newBase + m2;

						// 将base=oldPos的状态搬移到base=newPos中
						// 首先修改后续结点的Check值（判断是否属于Trie）
						int tBase = m_states.getQuick(base + m2);
						// Grandchildren name their parent by index in checks, so those naming
						// oldPos are rewritten to newPos before the node moves.
						if (tBase > 0) {
							maxIndex = Math.min(65535,
									m_checks.size() - tBase);
							for (int n = 0; n < maxIndex; n++) {
								if (m_checks.getQuick(tBase + n) == oldPos)
									m_checks.setQuick(tBase + n, newPos);
							}
						}

						// 然后复制本结点数据到新位置，最后清空老位置上的数据
						m_checks.setQuick(newPos, m_checks.getQuick(oldPos));
						m_refObjs.setQuick(newPos, m_refObjs
								.getQuick(oldPos));
						m_states.setQuick(newPos, m_states
								.getQuick(oldPos));

						// Clearing the old slot frees it and stops get from matching the stale
						// check there.
						m_states.setQuick(oldPos, 0);
						m_checks.setQuick(oldPos, 0);
						// 移除引用，避免互相引用
						m_refObjs.setQuick(oldPos, null);
					}

					base = newBase;
				}

				// 然后设置好当前字符的状态
				pos = base + c;
				m_checks.setQuick(pos, lastPos); // 添加前驱结点
				m_states.setQuick(pos, -1);
			} else {
				// 在长度范围外，那么直接转移就好
				pos = base + c;

				// 必须首先对base和check进行长度拓展
				m_states.ensureCapacity(pos + 1);
				m_checks.ensureCapacity(pos + 1);
				m_refObjs.ensureCapacity(pos + 1);

				m_checks.setQuick(pos, lastPos); // 添加前驱结点
				m_states.setQuick(pos, -1);
			}
			lastPos = pos;
			// The first unmatched character is now placed, so the loop below continues with the
			// next one.
			depth++;
		}
		// 剩余字符依次扫描空闲位置来构造
		for (int i = depth; i < key.length(); i++) {
			// Each remaining character becomes the single child of lastPos, placed at the first
			// zero slot at or after max(m_scan, c+1), so the base m_scan-c is at least 1.
			char c = key.charAt(i);

			// 首先扫描一下是否还存在新位置可以转移
			m_scan = Math.max(m_scan, c + 1);
			while (m_scan < m_states.size()
					&& m_states.getQuick(m_scan) != 0)
				m_scan++;

			base = m_scan - c;
			int max = m_scan + 1;

			m_states.ensureCapacity(max);
			m_checks.ensureCapacity(max);
			m_refObjs.ensureCapacity(max);

			m_states.setQuick(lastPos, base);
			m_checks.setQuick(m_scan, lastPos); // 添加前驱结点
			m_states.setQuick(m_scan, -1);

			lastPos = m_scan;
		}
		// 设置末尾对象
		m_refObjs.setQuick(lastPos, refObj);
	}

	// 清除Map值
	public void clear() {
		// Rebuilds the same one-key trie as the no-argument constructor and resets m_scan.
		List<String> strs = new ArrayList<String>();
		List<T> objs = new ArrayList<T>();
		strs.add("sentinel provider it!");
		objs.add(null);
		initial(strs, objs);
	}
}
