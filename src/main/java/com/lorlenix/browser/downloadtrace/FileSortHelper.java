/*
 * Supplies the ordering for file lists. getComparator puts folders before files and then compares
 * names ignoring case, so "b" sorts before "C". setSortMethog stores the chosen method in
 * mSortMethod.
 */
package com.lorlenix.browser.downloadtrace;

import java.util.Comparator;

public class FileSortHelper {

    public enum SortMethod {
        NAME
    }

    private SortMethod mSortMethod = SortMethod.NAME;

    public void setSortMethog(SortMethod method) {
        mSortMethod = method;
    }

    /** NAME: folders first, then by name ignoring case. */
    public Comparator<FileInfo> getComparator() {
        return new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo lhs, FileInfo rhs) {
                if (lhs.IsDir != rhs.IsDir) {
                    return lhs.IsDir ? -1 : 1;
                }
                return lhs.fileName.compareToIgnoreCase(rhs.fileName);
            }
        };
    }
}
