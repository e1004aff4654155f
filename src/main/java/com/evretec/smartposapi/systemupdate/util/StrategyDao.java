/*
 * Read and write operations on strategy rows. save returns a long, every other write returns a
 * boolean, and isStrategyExists returns a boxed Boolean.
 */
package com.evretec.smartposapi.systemupdate.util;

import java.util.List;

/**
 * Access to the strategy table (update tasks).
 */
public interface StrategyDao {
	long save(Strategy strategy);

	boolean delete(Strategy strategy);

	boolean delete(List<Strategy> strategies);

	boolean delete();

	boolean update(Strategy strategy);

	boolean update(List<Strategy> strategies);

	List<Strategy> get();

	/**
	 * getParamTask takes two type values, unlike getAppTask and getFirst, which take one.
	 */
	List<Strategy> getParamTask(String typeParam, String typeConvert);

	List<Strategy> getAppTask(String type);

	List<Strategy> getStrategyByprogramid(String programid);

	Strategy getFirst(String type);

	Strategy getStrategy(String programid, String version, String md5);

	Boolean isStrategyExists(String programid, String version, String md5);
}
