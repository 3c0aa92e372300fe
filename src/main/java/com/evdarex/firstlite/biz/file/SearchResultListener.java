/*
 * Single-method callback interface that receives a list of FileInfo results.
 */
package com.evdarex.firstlite.biz.file;

import com.evdarex.firstlite.dto.FileInfo;

import java.util.List;

public interface SearchResultListener {

    void searchResutl(List<FileInfo> list);
}
