/*
 * Names where a resource is loaded from, either a file path or an asset path; both kinds carry it
 * in path.
 */
package app.cache;

/**
 * アプリのリソースを生成する際、読み込み先の指定。
 *
 * @property path ファイル名。
 */
public abstract class ResourceSource {

    public final String path;

    /**
     * Private, so only the two nested classes can extend ResourceSource.
     */
    private ResourceSource(String path) {
        this.path = path;
    }

    /**
     * ファイルによる指定。
     * @param filename リソースファイルのパス。
     */
    public static final class FileSource extends ResourceSource {
        public FileSource(String filename) {
            super(filename);
        }
    }

    /**
     * アセットによる指定。
     * @param filename リソースファイルのパス。
     */
    public static final class AssetSource extends ResourceSource {
        public AssetSource(String filename) {
            super(filename);
        }
    }
}
