/*
 * Gives LinkageChild subclasses do-nothing binding, release and reset and refuses every choice,
 * leaving getCount, isActive and getState abstract.
 */
package app.linkage;

import android.view.View;

/**
 * 联动子级的空实现
 * 该类不处理任何实际逻辑
 */
public abstract class NoOpLinkageChild implements LinkageChild {

    /**
     * 该联动子级不需要做处理
     */
    @Override
    public boolean canHandle(int choice) {
        // Because false is returned for every choice, this child never handles one.
        return false;
    }

    /**
     * 该联动子级不需要做处理
     */
    @Override
    public void reset() {    }

    /**
     * 该联动子级不需要做处理
     */
    @Override
    public void bind(View childView, int position) {
    }

    /**
     * 该联动子级不需要做处理
     */
    @Override
    public void release() {
    }
}
