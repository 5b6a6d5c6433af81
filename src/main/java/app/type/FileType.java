/*
 * Defines four file categories: video, music, downloaded and WhatsApp status.
 */
package app.type;

public enum FileType {
	FILE_VIDEO,
	FILE_MUSIC,
	FILE_DOWNLOADED,
	FILE_WHATSAPP_STATUS

}
