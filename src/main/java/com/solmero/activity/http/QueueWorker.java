package com.solmero.activity.http;

class QueueWorker extends Thread
{
    final TaskQueue queue;

    QueueWorker(TaskQueue queue)
    {
        this.queue = queue;
    }

    public void run()
    {
        int count = 0;

        while (true)
        {
            RequestTask task;

            // under the queue's lock, so offerTask either adds before this check or sees no worker
            synchronized (this.queue) {
                task = (RequestTask)this.queue.peek();

                if (task == null) {
                    this.queue.worker = null;
                    return;
                }
            }

            boolean poll = false;

            if (task.getState() == -1)
            {
                poll = this.queue.owner.runTask(task);
            }

            // an unfinished task stays at the head for up to two more rounds before it is dropped
            if (!poll && count++ <= 1)
            {
                continue;
            }
            this.queue.poll();

            count = 0;
        }
    }
}
