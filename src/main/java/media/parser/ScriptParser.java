/*
 * Runs a BeanShell script chosen per URL from a module model set statically and shared by every
 * instance. The script gets the URL bound to one variable, and whatever it leaves in another
 * variable is returned as the list.
 */
package media.parser;

import bsh.EvalError;
import bsh.Interpreter;

import app.text.StringDecoder;

import com.greendao.orm.bmodel.MediaDownloadable;
import com.greendao.orm.bmodel.ModelModule;
import com.greendao.orm.bmodel.ModelModuleItem;

import java.util.ArrayList;

public class ScriptParser extends MediaParser {
    public static ModelModule moduleModel;

    public ScriptParser(OnMoviesGotListener listener) {
        super(listener);
    }

    public static void setModuleModel(ModelModule moduleModel) {
        ScriptParser.moduleModel = moduleModel;
    }

    @Override
    public ArrayList<MediaDownloadable> parseUrl(String url) {
        // With no model set, or no item matching the URL, an empty list is returned.
        if (moduleModel != null) {
            ModelModuleItem modelModuleItem = moduleModel.getModuleItem(url);
            if (modelModuleItem != null) {
                String src = moduleModel.getCodeString(modelModuleItem);
                try {
                    Interpreter interpreter = new Interpreter();
                    interpreter.set(StringDecoder.decode(222), url);
                    interpreter.eval(src);
                    // The object the script left behind is cast to ArrayList unchecked. An
                    // evaluation error falls through to the empty list.
                    return (ArrayList) interpreter.get(StringDecoder.decode(223));
                } catch (EvalError e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList();
    }
}
