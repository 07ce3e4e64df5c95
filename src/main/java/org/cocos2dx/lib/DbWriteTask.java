/*
 * Executes one SQL statement on the shared FishGameDBManager instance, on whichever thread runs
 * this task.
 */
package org.cocos2dx.lib;

class DbWriteTask implements Runnable {
    private final String sql;

    DbWriteTask(String statement) {
        sql = statement;
    }

    public void run() {
        FishGameDBManager.getInstance().execute(sql);
    }
}
