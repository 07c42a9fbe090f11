package com.talnevo.bus.widget.cityindex;

/**
 * Implemented by a list adapter whose rows are grouped by an initial letter, so that a
 * SectionBar can jump to a group.
 */
public interface Indexer {
    /**
     * @return the position of the first row of the section ("#" or "A".."Z"), or -1 if none
     */
    int getStartPositionOfSection(String section);
}
