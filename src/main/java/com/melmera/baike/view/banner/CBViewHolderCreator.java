package com.melmera.baike.view.banner;

/**
 *
 * @param <Holder> can be any class implement Holder<T>
 */
public interface CBViewHolderCreator<Holder> {
    /**
     * 创建新的 Holder
     */
    public Holder createHolder();
}
