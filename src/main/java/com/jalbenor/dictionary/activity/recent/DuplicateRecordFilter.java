/*
 * Folds favorites records that share a word id into one row. The first record seen for an id is
 * kept, and each later record with that id is removed and marks the kept one with source BOTH. The
 * list it receives is changed in place and returned.
 */
package com.jalbenor.dictionary.activity.recent;

import com.jalbenor.dictionary.model.WordRecord;
import com.stanfy.enroscar.d.a.h;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Filter duplicates.
 */
final class DuplicateRecordFilter implements h {

    @Override
    public Object a(final Object data) {
        final List<WordRecord> list = (List) data;
        final Map<Object, WordRecord> duplicatesMap = new HashMap<Object, WordRecord>(list.size());
        final ListIterator<WordRecord> iter = list.listIterator();

        while (iter.hasNext()) {
            final WordRecord nextRecord = iter.next();
            final WordRecord original = duplicatesMap.get(nextRecord.getWordId());

            // Duplicate.
            if (original != null) {
                original.setSource(WordRecord.WordSource.BOTH);
                // Removing through the iterator keeps the walk valid while the list shrinks.
                iter.remove();

                // Original.
            } else {
                duplicatesMap.put(nextRecord.getWordId(), nextRecord);
            }
        }
        return list;
    }
}
