package range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntRangeIterator extends IntIterator {
    public final int step;
    public final int last;
    public boolean hasMore;

    public int nextValue;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        // Empty when first is already past last in the step's direction. A step of 0 counts as
        // descending.
        hasMore =  (step > 0) ? first <= last :  first >= last;
        nextValue = hasMore ? first : last;
    }

    @Override
    public final boolean hasNext(){
        return hasMore;
    }
    @Override
    public final int nextInt(){
        int value = nextValue;
        // Iteration ends only when the value equals last exactly. Example: first 1, last 7, step 3
        // yields 1, 4, 7.
        if(value==last){
            // Once last has been returned, any further call throws.
            if(!hasMore) throw new NoSuchElementException();
            hasMore = false;
        }else{
            nextValue=value+step;
        }
        return value;
    }

}
