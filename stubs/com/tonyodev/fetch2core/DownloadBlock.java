// Stands in for fetch2core's DownloadBlock (library not served). The fetch2 stand-in downloads each
// file over one connection, so it reports no blocks; the type appears in listener signatures only.
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
