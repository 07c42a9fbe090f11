package com.talnevo.bus.listener;

/**
 * Row callback type held by the charter-booking adapters (BookInsteadAdapter,
 * BookScatterAdapter); they keep it but never call it, so it declares nothing.
 */
public interface CallBackClick {
}
