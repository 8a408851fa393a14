package com.telmelin.ent.base.util

import java.io.File
import java.math.BigDecimal

/**
 * 格式化文件夹大小
 *
 * 根据文件大小自动选择合适的单位（B、KB、MB、GB、TB）进行展示
 * 保留两位小数，并转换为字符串形式
 *
 * @param size 文件夹大小，单位为字节
 * @return 格式化后的文件夹大小字符串
 */
fun formatFolderSize(size: Long): String {
    // Each step divides by 1024, and the matching branch multiplies back once. 1536 bytes gives
    // 1.5 in KB, printed as 1.50KB. Anything under 1024, negatives included, prints as raw bytes.
    var fileSize = size / 1024.0
    if (fileSize < 1) {
        return "${size}B"
    }
    fileSize /= 1024.0
    if (fileSize < 1) {
        return "${BigDecimal((fileSize * 1024).toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}KB"
    }
    fileSize /= 1024.0
    if (fileSize < 1) {
        return "${BigDecimal((fileSize * 1024).toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}MB"
    }

    fileSize /= 1024.0
    if (fileSize < 1) {
        return "${BigDecimal((fileSize * 1024).toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}GB"
    }
    // TB is the top unit, so larger sizes keep growing here, as in 2048.00TB.
    return "${BigDecimal(fileSize).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString()}TB"
}

/**
 * 格式化文件夹大小
 *
 * 将文件夹的大小格式化为可读的字符串形式
 *
 * @param file 文件夹对象
 * @return 格式化后的文件夹大小字符串
 */
fun formatFolderSize(file: File): String {
    val folderSize = getFolderSize(file)
    return formatFolderSize(folderSize)
}

/**
 * 清空指定文件夹
 *
 * @param folder 要清空的文件夹对象
 * @return 如果文件夹被成功清空则返回 true，否则返回 false
 */
fun clearFolder(folder: File): Boolean {
    // 检查 folder 是否为一个文件夹
    if (folder.isDirectory) {
        // 获取文件夹中的所有子文件和子文件夹的名称
        val children = folder.list()
        // 遍历子文件和子文件夹
        children?.forEach {
            // 递归删除子文件或子文件夹
            val success = deleteFileTraversal(File(folder, it))
            // 如果删除失败，返回 false
            if (!success) {
                // Stops at the first failure, and entries removed before it stay deleted. The
                // folder itself is kept, and a non-directory counts as already empty.
                return false
            }
        }
    }
    // 返回 true，表示文件夹被成功清空
    return true
}

/**
 * 遍历删除文件或文件夹
 * 该方法使用递归的方式来删除一个文件或者文件夹。如果是文件夹，它将删除文件夹内的所有子文件和子文件夹。
 *
 * @param file 要删除的文件或文件夹对象
 * @return 如果删除成功返回true，否则false
 */
fun deleteFileTraversal(file: File): Boolean {
    // 如果file是一个文件夹
    if (file.isDirectory) {
        // 获取文件夹内的所有子文件和子文件夹的名称
        val children = file.list()
        // 遍历子文件和子文件夹
        children?.forEach {
            // 递归删除子文件或者文件夹
            val success = deleteFileTraversal(File(file, it))
            // 如果删除失败返回false
            if (!success) {
                return false
            }
        }
    }
    // 删除文件或文件夹
    return file.delete()
}

/**
 * 获取文件夹大小
 *
 * 本函数通过递归方式计算给定文件夹下所有文件和文件夹的总大小。如果遇到子文件夹，则递归调用自身以获取子文件夹的大小。
 *
 * @param folder 表示文件夹的File对象。
 * @return 文件夹总大小的长整型值。
 */
fun getFolderSize(folder: File): Long {
    var size: Long = 0
    // Any exception is swallowed and the partial total is returned. An unlistable folder counts as
    // 0.
    try {
        // 遍历文件夹内的所有文件和文件夹
        val fileList = folder.listFiles()
        fileList?.forEach {
            if (it.isDirectory) {
                // 递归获取子文件夹大小
                size += getFolderSize(it)
            } else {
                // 累加文件大小
                size += it.length()
            }
        }
    } catch (ignored: Exception) {
    }
    return size
}
