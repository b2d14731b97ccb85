/*
 * Pending list of RequestTask objects served by three WorkerThread instances. enqueue inserts a
 * task under the queue's monitor and wakes waiting workers, then starts or replaces the first
 * worker that was never started or has ended.
 */
package com.lanrimex.lepai.http;

import android.content.Context;

import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.network.NetworkMonitor;

import java.util.ArrayList;

public final class RequestQueue
{
    /**
     * Static, so worker ids stay unique across queues when HttpClientManager replaces one.
     */
    private static int nextId = 0;
    static NetworkMonitor netChecker;
    
    RequestQueue(Context ctx)
    {
	context = ctx;
	// Overrides the field initializer value of 2, which runs first; both the worker list and
	// enqueue's loop use this count of three.
	threadCount = 3;
	netChecker = ConnectivityMonitor.getInstance(context);
	for (int i = 0; i < threadCount; i++)
	{
	    workers.add(new WorkerThread(this, nextId++));
	}
    }
    
    public final boolean isAvailable()
    {
	return context != null;
    }
    
    public final boolean enqueue(RequestTask task)
    {
	if (task == null || task.getRequest() == null)
	{
	    return false;
	}
	synchronized (this)
	{
	    // Tasks are inserted at index 0 and workers also remove index 0, so the newest task is
	    // served first.
	    pendingRequests.add(0, task);
	    notifyAll();
	}
	synchronized (workers)
	{
	    for (int i = 0; i < threadCount; i++)
	    {
		WorkerThread worker = workers.get(i);
		// Each call revives at most one worker, the first found stopped, terminated or never
		// started; running workers are left alone.
		if (worker.stopped || worker.getState() == Thread.State.TERMINATED)
		{
		    worker = new WorkerThread(this, nextId++);
		    workers.set(i, worker);
		    worker.start();
		    break;
		}
		else
		    if (!worker.isAlive())
		    {
			worker.start();
			break;
		    }
	    }
	}
	return true;
    }
    
    Context context = null;
    private int threadCount = 2;
    
    ArrayList<RequestTask> pendingRequests = new ArrayList<RequestTask>();
    private ArrayList<WorkerThread> workers = new ArrayList<WorkerThread>();
}
