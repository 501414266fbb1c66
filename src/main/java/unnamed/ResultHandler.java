/*
 * Turns HTTP success and failure callbacks into one typed onResult call for the handler's type
 * argument T, read by reflection through resolveType and ResultType. A JSONArray body becomes an
 * array or list of Strings or Models, with a fresh instance parsing each element. A JSONObject
 * body is passed through when T is JSONObject, or parsed into one Model. Failures show a toast,
 * and certain server codes log the user out.
 */
package unnamed;

import android.text.TextUtils;

import com.eldero.more.App;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的HTTP请求回调处理类
 */
public abstract class ResultHandler<T> extends BaseHttpHandler {
  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
    super.onSuccess(statusCode, headers, response);
    // Resolved on every response by reflecting on this handler's own class.
    ResultType resultType = ResultHandler.resolveType(this);
    Class<?> rowType = resultType.getRowType();
    Class<?> componentType = resultType.getComponentType();
    // Array.class is the marker ResultType stores for a generic array argument; List and other
    // collections are caught by the second test.
    final boolean isArray = rowType != null && Array.class.isAssignableFrom(rowType);
    final boolean isCollection = rowType != null && Collection.class.isAssignableFrom(rowType);
    // When T is neither an array nor a collection, result stays null here and onResult is called
    // with null.
    if (String.class.isAssignableFrom(componentType)) {
      int length = response.length();
      Object result = null;
      if (isArray) {
        result = Array.newInstance(componentType, length);
      } else if (isCollection) {
        result = new ArrayList<>();
      }
      for (int i = 0; i < length; i++) {
        String item = response.optString(i);
        if (isArray) {
          Array.set(result, i, item);
        } else if (isCollection) {
          ((List<String>) result).add(item);
        }
      }
      //noinspection unchecked
      onResult((T) result);

    } else if (Model.class.isAssignableFrom(componentType)) {
      int length = response.length();
      Object result = null;
      if (isArray) {
        result = Array.newInstance(componentType, length);
      } else if (isCollection) {
        result = new ArrayList<>();
      }
      for (int i = 0; i < length; i++) {
        JSONObject item = response.optJSONObject(i);
        Model model = null;
        try {
          // A failed instantiation prints the trace and leaves model null, so that slot holds
          // null; a non-object element also yields null through JsonModel.parseJson.
          model = (Model) componentType.newInstance();
          model = (Model) model.parseJson(item);
        } catch (InstantiationException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
        if (isArray) {
          Array.set(result, i, model);
        } else if (isCollection) {
          ((List<Model>) result).add(model);
        }
      }
      // Unlike the String branch, nothing is delivered when T was neither an array nor a
      // collection.
      if (result != null) {
        //noinspection unchecked
        onResult((T) result);
      }
    } else {
      // Any other component type, such as Integer, is rejected with this exception.
      throw new ClassCastException("all result class must extend Model");
    }
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    // Here rowType only names the JSONObject target, so a T of JSONObject, or a subclass of it,
    // receives the raw response.
    Class<?> rowType = JSONObject.class;
    Class<?> componentType = resolveType(this).getComponentType();
    final boolean isJSONObject = rowType.isAssignableFrom(componentType);
    if (isJSONObject) {
      //noinspection unchecked
      onResult((T) response);
    } else if (Model.class.isAssignableFrom(componentType)) {
      Object result = null;
      try {
        //noinspection unchecked
        Model model = (Model) componentType.newInstance();
        // For a Model T, for example ResultHandler<GoodsItem>, one new instance parses the whole
        // object; instantiation errors are swallowed.
        result = model.parseJson(response);
      } catch (InstantiationException | IllegalAccessException ignored) {
      }
      // A null result, from an instantiation failure or from parseJson returning null, means
      // onResult is not called for this response.
      if (result != null) {
        //noinspection unchecked
        onResult((T) result);
      }
    } else {
      throw new ClassCastException("all result class must extend Model");
    }
  }

  /**
   * @param statusCode    http response status code
   * @param headers       response headers if any
   * @param responseBody  the response body if available
   * @param error         the most relevant java.lang.Throwable
   */
  @Override
  public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
    super.onFailure(statusCode, headers, responseBody, error);
    // Status 0 shows a fixed network-settings toast without reading the body.
    if (statusCode == 0) {
      ToastUtil.show("请检查网络设置！");
    } else if (!TextUtils.isEmpty(responseBody)) {
      // A body that is not JSON shows the exception message, as an empty body does.
      try {
        // A JSON body shows its "msg" field and passes its "code" to handleAuthError; absent keys
        // give empty strings, so the toast is empty and no logout happens.
        JSONObject jsonObject = new JSONObject(responseBody);
        ToastUtil.show(jsonObject.optString("msg"));
        handleAuthError(jsonObject.optString("code"));
      } catch (JSONException ignored) {
        // For a non-JSON body, the toast shows the throwable's message, or an empty string when
        // error is null.
        ToastUtil.show(error == null ? "" : error.getMessage());
      }
    } else {
      ToastUtil.show(error == null ? "" : error.getMessage());
    }
  }

  private void handleAuthError(String retCode) {
    // Only the four codes listed trigger Navigator.logout with the App instance; an empty code or
    // any other code does nothing.
    if (!TextUtils.isEmpty(retCode)) {
      if ("103".equals(retCode) ||
              "1009".equals(retCode) ||
              "1010".equals(retCode) ||
              "1011".equals(retCode)) {
        Navigator.logout(App.instance);
      }
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    // Sends the JSON variant through the String overload so both share the toast and logout rules;
    // a null errorResponse becomes "" and takes the exception-message branch.
    onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
  }

  protected abstract void onResult(T result);

  /**
   * Finds T's type argument from the handler's generic superclass,
   * or else from its first generic interface.
   */
  public static ResultType resolveType(BaseHttpHandler httpHandler) {
    // getClass() is the runtime class, so T must be bound in the direct superclass declaration, as
    // in new ResultHandler<GoodsItem>() {...}. One more level of subclassing would expose that
    // level's superclass instead.
    final Type superclass = httpHandler.getClass().getGenericSuperclass();
    ResultType parsedType = parseTypeArg(superclass);
    if (parsedType == null) {
      final Type[] types = httpHandler.getClass().getGenericInterfaces();
      // Falls back only to the first generic interface; if that carries no type argument either,
      // null is returned.
      parsedType = parseTypeArg(types[0]);
    }
    return parsedType;
  }

  private static ResultType parseTypeArg(Type type) {
    // Only the first type argument is used; a non-parameterized type yields null.
    if (type != null && type instanceof ParameterizedType) {
      final Type[] types = ((ParameterizedType) type).getActualTypeArguments();
      if (types != null && types.length > 0) {
        return new ResultType(types[0]);
      }
    }
    return null;
  }

  /**
   * T's type
   */
  public static class ResultType {

    /**
     * Element class for arrays and collections, or T itself when T is a plain class.
     */
    private Class<?> componentType;

    /**
     * raw type of T; Array.class if T is an array, null if T is a plain class
     */
    private Class<?> rowType;

    /**
     * The factories below build a ResultType directly without reflection; arrayOf uses the same
     * Array.class marker as the reflective constructor.
     */
    private ResultType(Class<?> rowType, Class<?> componentType) {
      this.componentType = componentType;
      this.rowType = rowType;
    }

    public static ResultType arrayOf(Class<?> componentType) {
      return new ResultType(Array.class, componentType);
    }

    public static ResultType of(Class<?> componentType) {
      return new ResultType(null, componentType);
    }

    public static ResultType ofRow(Class<?> rowType, Class<?> componentType) {
      return new ResultType(rowType, componentType);
    }

    /**
     * Example: List<GoodsItem> gives rowType List and componentType GoodsItem, while GoodsItem
     * alone leaves rowType null. Each cast needs the argument to be a plain class, so
     * List<List<GoodsItem>> throws ClassCastException.
     */
    public ResultType(Type type) {
      if (type instanceof ParameterizedType) {
        rowType = (Class<?>) ((ParameterizedType) type).getRawType();
        componentType = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
      } else if (type instanceof GenericArrayType) {
        rowType = Array.class;
        componentType = (Class<?>) ((GenericArrayType) type).getGenericComponentType();
      } else {
        componentType = (Class<?>) type;
      }
    }

    public Class<?> getComponentType() {
      return componentType;
    }

    public void setComponentType(Class<?> componentType) {
      this.componentType = componentType;
    }

    public Class<?> getRowType() {
      return rowType;
    }

    public void setRowType(Class<?> rowType) {
      this.rowType = rowType;
    }

    @Override
    public String toString() {
      return String.format("rowType:%s, componentType:%s", rowType, componentType);
    }
  }

}
