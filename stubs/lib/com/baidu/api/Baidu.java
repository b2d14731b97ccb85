// Stand-in for Baidu's OAuth client (com.baidu.api.Baidu): the code only declares a field of it.
package com.baidu.api;

public class Baidu {
}
