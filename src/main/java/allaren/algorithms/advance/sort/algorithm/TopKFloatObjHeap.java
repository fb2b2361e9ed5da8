/*
 * Keeps the k pairs with the largest float keys in a min-heap capped at k, with each Object held
 * in the same slot as its key. m_num counts the live slots of the parallel arrays. add fills the
 * heap with fixUp, then only a larger key replaces the root; removeHead pops the smallest kept
 * key.
 */
package allaren.algorithms.advance.sort.algorithm;

class TopKFloatObjHeap {

	float m_ids[];
	Object m_data[];
	int m_num = 0;


	public TopKFloatObjHeap(int k) {
		m_ids = new float[k];
		m_data = new Object[k];
	}

	public void add(float id, Object data) {

		if (m_num <= 0) {
			m_ids[0] = id;
			m_data[0] = data;
			++m_num;
		} else if (m_num < m_ids.length) {

			m_ids[m_num] = id;
			m_data[m_num] = data;

			fixUp(m_num);

			++m_num;
		} else if (id > m_ids[0]) {

			m_ids[0] = id;
			m_data[0] = data;
			fixDown(0);
		}
	}

	public int size() {
		return m_num;
	}

	public float getHeadId() {
		return m_ids[0];
	}

	public Object getHeadData() {
		return m_data[0];
	}

	public void removeHead() {
		if (m_num <= 0) {
			return;
		}

		--m_num;

		// swap last to first, then fix down
		swap(0, m_num);
		fixDown(0);
	}

	// fix down
	private void fixDown(int k) {
		for(int j;(j=(k<<1)+1)<m_num;k=j){
			if((j+1)<m_num && m_ids[j]>m_ids[(j+1)]){
				++j;
			}
			if(m_ids[k]<m_ids[j]){
				break;
			}
			swap(j,k);
		}
	}

	// fix up
	private void fixUp(int k){
		for(int j;k>0;k=j){
			// (k-1)>>1 is the parent index, so slot 4 gives 1. The loop stops only when the parent
			// is strictly smaller, so an equal key keeps rising.
			j=(k-1)>>1;
			if(m_ids[j]<m_ids[k])
				break;
			swap(j,k);
		}
	}

	// swap i and j
	private void swap(int i, int j) {
		float temp = m_ids[i];
		m_ids[i] = m_ids[j];
		m_ids[j] = temp;
		Object obj = m_data[i];
		m_data[i] = m_data[j];
		m_data[j] = obj;
	}
}
