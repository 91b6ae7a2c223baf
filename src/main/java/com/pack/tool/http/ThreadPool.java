/*
 * Holds one shared cached thread pool, which creates threads as needed and reuses idle ones, for
 * background tasks.
 */
package com.pack.tool.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadPool
{
	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable task)
	{
		// Returns at once; the task runs on a pool thread.
		pool.execute(task);
	}
}
