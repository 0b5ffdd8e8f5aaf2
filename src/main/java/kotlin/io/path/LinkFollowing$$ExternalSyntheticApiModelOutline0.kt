/*
 * Static helpers that build a PriorityQueue ordered by the given comparator and a
 * FileSystemException naming the given file, while m and m$1 do nothing and return Unit.
 */
package kotlin.io.path

import java.nio.file.FileSystemException
import java.util.Comparator
import java.util.PriorityQueue

object `LinkFollowing$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(comparator: Comparator<Any?>?): PriorityQueue<Any?> = PriorityQueue(comparator)

    @JvmStatic
    fun m(s: String?): FileSystemException = FileSystemException(s)

    @JvmStatic
    fun m() = Unit

    @JvmStatic
    fun `m$1`() = Unit
}
