/*
 * Produces increasing long identifiers from three separate counters, each guarded by its own lock
 * so callers of different methods never contend; two methods combine the clock with a counter per
 * time period, the third is a plain in-process counter starting at 0.
 */
package allaren.algorithms.advance;

import java.util.Calendar;

public class UniqueIdGenerater {
	private static Long curCount = System.nanoTime() % 100000;
	private static long preTime = 0;
	private static final Object curCountLock = new Object();

	/*
	 * 增序唯一标识：百毫秒时间 + 时间段内的递增计数 + 纳秒后2位
	 */
	public static long getIncrementId() {
		// ms 12345 gives unit 123, so counter 7 and nanoTime ending in 42 yield 123*10^6+7, times
		// 100 plus 42, which is 12300000742.
		long na = System.nanoTime();
		long ret;
		synchronized (curCountLock) {
			// 在锁内取时间，使时间段按取得锁的顺序递增
			long ms = System.currentTimeMillis();
			long ls = ms / 100; // 13->11
			ret = ls;
			ret *= 1000000; // 11位时间+6位递增
			// 进入新的时间段时重新取起始计数
			if (preTime > 0 && (ls - preTime) > 0) {
				// 对curCount重新使用时间策略
				curCount = System.nanoTime() % 100000;
			}

			ret += curCount;
			curCount++;
			preTime = ls;
		}
		ret *= 100;
		ret += na % 100;
		return ret;
	}

	/*
	 * 适用于秒级请求
	 */
	private static Long curCount5 = 0L; // 起始值示原始值为0
	private static long preSec = 0;
	private static final Object curCount5Lock = new Object();

	/*
	 * 增序唯一标识（仅适用于每秒生成数少于10^5的需求）
	 */
	public static long getIncrementIdByTime() {
		synchronized (curCount5Lock) {
			// 在锁内取时间，使秒按取得锁的顺序递增
			Calendar now = Calendar.getInstance();
			long s = now.getTimeInMillis() / 1000;
			long ret = 0;
			ret += now.get(Calendar.YEAR);
			ret *= 100;
			ret += now.get(Calendar.MONTH) + 1;
			ret *= 100;
			ret += now.get(Calendar.DAY_OF_MONTH);
			ret *= 100;
			ret += now.get(Calendar.HOUR_OF_DAY);
			ret *= 100;
			ret += now.get(Calendar.MINUTE);
			ret *= 100;
			ret += now.get(Calendar.SECOND);
			ret *= 100000; // 14位时间+5位递增

			// 进入新的一秒时计数归零
			if ((s - preSec) > 0) {
				curCount5 = 0L;
			}

			ret += curCount5;
			curCount5++;
			preSec = s;
			return ret;
		}
	}

	private static Long curSimpleId = 0L;
	private static final Object curSimpleIdLock = new Object();

	/*
	 * 简单的进程内自增标识
	 */
	public static long getSimpleIncrementId() {
		long ret = 0;
		synchronized (curSimpleIdLock) {
			// Reads and increments under the lock so no two callers get the same value.
			ret = curSimpleId;
			curSimpleId++;
		}
		return ret;
	}
}
