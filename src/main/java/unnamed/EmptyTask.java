/*
 * A Runnable whose run method does nothing when executed.
 */
package unnamed;

public class EmptyTask implements Runnable {
    @Override
    public void run() {
        //kong
    }

}
