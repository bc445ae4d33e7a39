/*
 * Checks that a TaskSource completes its task only once. setResult stores the result, marks the
 * task completed and runs each queued listener with the task. A second setResult then throws
 * IllegalStateException, and a later setException returns false without rerunning the listeners.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskSourceTest {

    @Test
    public void completesOnceAndRunsEachListenerOnce() {
        TaskSource<String> source = new TaskSource<>();
        List<Task> seen = new ArrayList<>();
        // The listener queue is created directly and given the same method reference twice, so
        // seen must hold two entries, each the task itself.
        source.task.listeners.listeners = new ArrayDeque<>();
        source.task.listeners.listeners.add(seen::add);
        source.task.listeners.listeners.add(seen::add);

        source.setResult("done");

        assertTrue(source.task.completed);
        assertEquals("done", source.task.result);
        assertEquals(2, seen.size());
        assertSame(source.task, seen.get(0));
        try {
            source.setResult("again");
            fail("a second result is refused");
        } catch (IllegalStateException expected) {
            assertEquals("done", source.task.result);
        }
        assertFalse(source.setException(new Exception("late")));
        assertEquals(2, seen.size());
    }
}
